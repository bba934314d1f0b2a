/*
 * Shows and saves the debug switch that makes contact-detail loading run as a synchronous task.
 * initCheckbox sets the box from the stored value, saves each change and updates a subtitle to
 * name the mode. initSection makes a tap on the surrounding row toggle the box, so that tap is
 * saved through the same listener.
 */
package com.britevex.birthday.activities.preferences;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.birthdayviewer.preferences.DebugContactDetailsSynchronousTask;

public class DebugContactDetails extends LocalUserInterface {

    View section;
    TextView subtitle;
    CompoundButton checkBox;

    public DebugContactDetails(StartSubTask parent) {
        super(parent);
    }

    @Override
    public void onCreate() {
        // initCheckbox runs first because the section's click handler toggles the checkbox field
        // that it sets.
        initCheckbox();
        initSection();
    }

    private void initCheckbox() {
        boolean isChecked = DebugContactDetailsSynchronousTask.load(getParent());
        checkBox = (CompoundButton)getParent().findView(R.id.synchronousTask);
        // Set before the listener is attached, so the restored value is not saved back.
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugContactDetailsSynchronousTask.save(getParent(), isChecked);
                onSubtitleChanged(isChecked);
            }
        });
        // Called once here so the subtitle matches the stored value before the user changes
        // anything.
        onSubtitleChanged(isChecked);
    }

    private void onSubtitleChanged(boolean isChecked) {
        subtitle = (TextView) getParent().findView(R.id.synchronousTask_subtitle);
        String string1 = getParent().getString(R.string.preferences_debugging_task_mode_main_thread);
        String disabledText = getParent().getString(R.string.preferences_debugging_task_mode_separate_thread);
        // Checked shows the main-thread text and unchecked shows the separate-thread text.
        subtitle.setText( !isChecked ? disabledText : string1);
    }

    private void initSection() {
        section = getParent().findView(R.id.section_synchronousContactDetails);
        section.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
    }
}
