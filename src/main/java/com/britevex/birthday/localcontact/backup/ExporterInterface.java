/*
 * Backup sink operations: prepare with init, add JSON packets and files, finish with onFinished,
 * clean up with onError.
 */
package com.britevex.birthday.localcontact.backup;

import org.json.JSONObject;

public interface ExporterInterface {
    boolean init();
    void add(JSONObject data);
    void addFile(String fileName);
    String onFinished();
    void onError();
}
