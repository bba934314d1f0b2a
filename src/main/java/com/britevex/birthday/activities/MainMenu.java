/*
 * Menu activity that only inflates activity_main_menu after StartSubTask's own setup.
 */
package com.britevex.birthday.activities;

import android.os.Bundle;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.StartSubTask;

public class MainMenu extends StartSubTask {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
    }

}
