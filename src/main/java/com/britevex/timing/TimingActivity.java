/*
 * Screen that lists timing statistics, with a capture toggle and a menu item that clears stored
 * data. On first creation the list comes from TimingTask. Across configuration changes the loaded
 * list is handed back as the retained non-configuration instance, so it is not reloaded. Clearing
 * runs ClearTimingTask and shows its empty result. The data field holds what is on screen and is
 * what gets retained.
 */
package com.britevex.timing;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.MockedFragmentActivity;

import java.util.List;

public class TimingActivity extends MockedFragmentActivity {
	
	TimingTask task;
	/**
	 * Built with this in a field initializer; its onCreate runs at the end of the activity's
	 * onCreate, after setContentView, because it looks up views.
	 */
	TimingEnableFragment timingEnabled = new TimingEnableFragment(this);
	List<TimingData> data = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing_statistics);
        setMenuResourceId(R.menu.menu_clear_data);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_VISIBLE,ActionbarActions.AppIcon.BACK);
        
        // This is null on first launch, or when data was null at retain time, for example during a
        // clear; in that case the list is loaded afresh.
        data = (List<TimingData>)getLastCustomNonConfigurationInstance();
        if (data == null) {
        	startTask();
        }
        else {
        	initList(data);
        }
        timingEnabled.onCreate();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled;
    	if (item.getItemId() == R.id.menu_remove) {
    		onClearData();
    		handled = true;
    	}
    	else handled = super.onOptionsItemSelected(item);
    	return handled;
    }

	private void startTask() {
		task = new TimingTask() {

			@Override
			protected void onPostExecute(List<TimingData> result) {
				initList(result);
			}
		};
		task.executeTask(getApplicationContext());
	}
	
	private void initList(List<TimingData> result) {
		data = result;
		ListView timing = (ListView)findView(R.id.timing);
		// A null result, which the tasks return when given no context, empties the list.
		if (result == null) timing.setAdapter(null);
		else {
			TimingData[] dataAsArray = new TimingData[result.size()];
			result.toArray(dataAsArray);
			TimingAdapter adapter = new TimingAdapter(this,dataAsArray);
			timing.setAdapter(adapter);
		}
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return data;
	}
	
	public void onClearData() {
		// Cleared first, so a rotation before the clear finishes triggers a fresh load instead of
		// retaining the old list.
		data = null;
		ClearTimingTask ct = new ClearTimingTask() {
			@Override
			protected void onPostExecute(List<TimingData> result) {
				Toast.makeText(getApplicationContext(), "Timing values removed", Toast.LENGTH_SHORT).show();
				initList(result);
			}
		};
		ct.executeTask(getApplicationContext());
	}

}
