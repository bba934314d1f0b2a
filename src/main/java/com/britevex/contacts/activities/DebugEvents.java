/*
 * An activity listing how each contact event's text was read, as a table of name, source, original
 * text, format and parsed day, month and year. The rows come from a DebugEvents_ReadEventsTask run
 * in the background. Its result goes into a DebugEventsState that survives configuration changes
 * through onRetainNonConfigurationInstance. A rotation therefore reuses loaded data or a running
 * task instead of starting another. Tapping a row opens an email draft describing that row, so a
 * wrong reading can be reported.
 */
package com.britevex.contacts.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.StartSubTask;
import com.britevex.licenses.LicenseFeatures;
import com.britevex.licenses.LicenseManager;
import com.britevex.mail.SendMail;
import com.britevex.utils.ApplicationMode;

import java.util.ArrayList;

public class DebugEvents extends StartSubTask {
    TableLayout table;

    DebugEventsState state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_events);

        setMenuResourceId(R.menu.menu_apply);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);

        // Must run before initTable, which reads state.data. On first creation the data list is
        // still empty, so the table starts empty and is filled when the task finishes.
        retoreState();

        initTable();
    }

    private void retoreState() {
        Object data = getLastNonConfigurationInstance();

        if (data!=null) {
            this.state = (DebugEventsState) data;
            // The retained state still points to the old activity; repointing it lets a task that
            // finishes after a rotation fill the new activity's table.
            this.state.activity = this;
        } else {
            startNewTask();
        }
    }

    private void startNewTask() {
        this.state = new DebugEventsState();
        this.state.activity = this;

        // onPostExecute goes through state.activity rather than this instance, so it reaches
        // whichever activity is current when the task ends.
        state.task = new DebugEvents_ReadEventsTask() {
            @Override
            protected void onPostExecute(ArrayList<DebugEvent_Data> result) {
                DebugEvents.this.state.data = result;
                DebugEvents.this.state.task = null;
                DebugEvents.this.state.activity.initTable();
            }
        };
        // The task receives the application context rather than the activity.
        state.task.executeTask(new Context[]{getApplication()});
    }

    /**
     * Rows are appended without clearing the table first.
     */
    private void initTable() {
        table = (TableLayout) findView(R.id.TableLayout);

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final  DebugEvent_Data rowData :this.state.data) {
            TableRow row = (TableRow) inflater.inflate(R.layout.item_debug_table_row,null);

            TextView displayName=(TextView) findView(row,R.id.DisplayName);
            TextView source=(TextView) findView(row,R.id.Source);
            TextView originalText=(TextView) findView(row,R.id.OriginalText);
            TextView format=(TextView) findView(row,R.id.Format);
            TextView day=(TextView) findView(row,R.id.Day);
            TextView month=(TextView) findView(row,R.id.Month);
            TextView year=(TextView) findView(row,R.id.Year);

            displayName.setText(rowData.displayName);
            source.setText(rowData.source);
            originalText.setText(rowData.originalText);
            format.setText(rowData.format);
            day.setText(rowData.day);
            month.setText(rowData.month);
            year.setText(rowData.year);
            // The tag lets the click listener read the row's data back from the clicked view.
            row.setTag(rowData);

            table.addView(row,new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object data = v.getTag() ;

                    if (data!=null) {
                        DebugEvent_Data rowDataTag = (DebugEvent_Data) data;
                        sendMailAbout(rowDataTag);
                    }
                }
            });
        }
    }

    public void sendMailAbout(DebugEvent_Data rowData) {
        String[] email = new String[] {"support-free@mail.example"};
        // The recipient depends on the license; licensed users get the second address.
        if (LicenseManager.isLicensed(this, LicenseFeatures.DEFAULT_THEME_LICENSE)) email[0] = "support@mail.example";

        String heading = "Event Format Problem";

        String version = ApplicationMode.version(this);
        // Debug-signed builds get a marker appended to the version string.
        if (ApplicationMode.isDebugSigned(this))
            version = version + " - Debug";

        // The body lists the original text next to how it was read, as day.month.year, for example
        // 3.11.1980, plus the source and format.
        String mailBody = "\n\n--------------------------------------------"+
                "\nVersion: "+version+
                "\nOriginal Text: "+rowData.originalText+
                "\nInterpreted as Day.Month.Year:"+rowData.day+"."+rowData.month+"."+rowData.year+
                "\nSource: "+rowData.source+
                "\nFormat: "+rowData.format+
                "\n--------------------------------------------\n\n";

        SendMail.startEmailIntent(this,email,heading,mailBody);
    }

    /**
     * Holds what must outlive the activity across a configuration change: the loaded rows, the
     * running task (null once it is done), and the activity to update.
     */
    static class DebugEventsState {
        ArrayList<DebugEvent_Data> data = new ArrayList<DebugEvent_Data>();
        DebugEvents_ReadEventsTask task = null;
        DebugEvents activity = null;
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the state to the next instance, which picks it up through
        // getLastNonConfigurationInstance in retoreState.
        return state;
    }
}
