/*
 * Section that deletes local contact data in two steps. A click shows a confirmation dialog, and
 * only a ClearAllDataEvent received through the Otto bus starts ClearAllDataTask with the
 * application context.
 */
package com.britevex.preferences.fragments.local_contacts;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.localcontacts.ClearAllDataTask;
import com.britevex.preferences.dialogs.ClearAllDataDialog;
import com.britevex.preferences.events.ClearAllDataEvent;

/**
 * A preferences section that can be used to delete the local contacts.
 */
public class SectionClearAllData extends com.britevex.standardfragments.BaseSectionFragment 
{
  public SectionClearAllData()
  {
    super(HelpStringIds.preferences_local_contacts_clear,HelpStringIds.preferences_local_contacts_clear_subtitle);
  }
  
  @Override
  public void onClick(View v) 
  {
    FragmentActivity activity = getActivity();
    ClearAllDataDialog dialog = new ClearAllDataDialog();
    // The support fragment manager is used because getActivity returns a FragmentActivity here.
    dialog.show(activity.getSupportFragmentManager(), "clearAllDataSecurityQuestionDialog");
  }
  
  /**
   * Otto calls this only while the object is registered on the bus, so the deletion never starts
   * from the click alone.
   */
  @Subscribe
  public void onClearAllData(ClearAllDataEvent event)
  {
    ClearAllDataTask task = new ClearAllDataTask();
    // The task gets the application context rather than the activity.
    task.executeTask(new Context[]{getApplicationContext()});
  }
}
