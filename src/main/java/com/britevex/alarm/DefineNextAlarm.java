/*
 * Has only a default constructor and a run method with an empty body.
 */
package com.britevex.alarm;

import android.content.Context;

public class DefineNextAlarm {
    public DefineNextAlarm() {
        super();
    }

    public void run(Context context) {
    }
}
