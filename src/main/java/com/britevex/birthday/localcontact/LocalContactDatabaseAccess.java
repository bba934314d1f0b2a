/*
 * Load and save pair, keyed by record id, that each contact section implements.
 */
package com.britevex.birthday.localcontact;

import android.content.Context;

public interface LocalContactDatabaseAccess
{
    void load(Context context, long id);
    void save(Context context, long id);
}
