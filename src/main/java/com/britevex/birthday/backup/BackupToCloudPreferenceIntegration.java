/*
 * Wires the backup checkbox on a settings screen to BackupToCloudPreference. Turning the box on
 * does not save the value. Instead it launches BackupToCloudActivity with the request code given
 * to the constructor, and that activity stores the answer. Turning the box off saves false at
 * once. inAllCases then reloads the stored value into the box, so it shows the activity's outcome.
 * When ApiLevel.atLeastApiLevel8() is false, the box shows the stored value but is disabled and
 * gets no listeners.
 */
package com.britevex.birthday.backup;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalUserInterface;
import com.britevex.activities.StartSubTask;
import com.britevex.backup.BackupToCloudPreference;
import com.britevex.utils.ApiLevel;

public class BackupToCloudPreferenceIntegration extends LocalUserInterface {
    /**
     * Passed to startActivityForResult so the parent can match the result coming back from
     * BackupToCloudActivity.
     */
    private int BackupToCloudId;
    BackupToCloudPreference preference;
    CompoundButton preferenceBackupEnabled;

    public BackupToCloudPreferenceIntegration(StartSubTask parent, int requestCode) {
        super(parent);
        this.BackupToCloudId = requestCode;
    }

    @Override
    public void onCreate() {
        preferenceBackupEnabled = (CompoundButton) getParent().findView(R.id.preferenceBackupEnabled);
        preferenceBackupEnabled.setChecked(BackupToCloudPreference.load(getParent()));

        // On older API levels the checkbox is read-only: neither the checked-change listener nor
        // the section click handler is attached.
        if (!ApiLevel.atLeastApiLevel8())
            preferenceBackupEnabled.setEnabled(false);
        else {
            preferenceBackupEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    backupChanged(isChecked);
                }
            });

            View mainSection = (View) getParent().findView(R.id.preferenceBackupEnabledSection);
            mainSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePreference();
                }
            });
        }
    }

    /**
     * The result data is not read; only the stored preference counts. After a cancel the box is
     * checked while false is stored, so setChecked(false) fires the listener, which saves false
     * again.
     */
    public void inAllCases(Intent data) {
        StartSubTask parent = (StartSubTask) getParent();

        CompoundButton preferenceBackupEnabled = (CompoundButton) parent.findViewById(R.id.preferenceBackupEnabled);

        boolean isChecked = BackupToCloudPreference.load(parent);

        preferenceBackupEnabled.setChecked(isChecked);
    }

    protected void togglePreference() {
        // performClick toggles the checkbox, so a tap on the section takes the same listener path
        // as a tap on the box itself.
        preferenceBackupEnabled.performClick();
    }

    /**
     * When enabled, the checkbox already shows checked, but the preference keeps its old value
     * until BackupToCloudActivity saves the answer.
     */
    protected void backupChanged(boolean isEnabled) {
        if (isEnabled) {
            Intent intent = new Intent(getParent(), BackupToCloudActivity.class);
            getParent().startActivityForResult(intent, BackupToCloudId);
        } else {
            BackupToCloudPreference.save(getParent(), false);
        }
    }

}
