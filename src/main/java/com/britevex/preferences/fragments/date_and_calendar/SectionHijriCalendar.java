/*
 * Fragment for the Hijri date adjustment. Tapping anywhere on the section opens
 * HijriAdjustmentDialog. onAdjustmentSelected takes the chosen value as a HijriAdjustmentEvent,
 * redraws the subtitle with the signed offset, updates contact data, rechecks notifications and
 * refreshes contacts. onResume rereads the stored offset, so the subtitle matches it whenever the
 * fragment comes back.
 */
package com.britevex.preferences.fragments.date_and_calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.h;
import com.britevex.birthday.BirthdayServiceBase;
import com.britevex.contacts.refresh.ContactsRefresher;
import com.britevex.contacts2.data.storage.update.ContactsUpdateTask;
import com.britevex.contacts2.data.storage.update.ContactsUpdater;
import com.britevex.resources.AppResources.HelpStringIds;
import com.britevex.resources.AppResources.LayoutIds;
import com.britevex.resources.AppResources.WidgetIds;
import com.britevex.calendar.settings.HijriCalendarOffset;
import com.britevex.preferences.dialogs.HijriAdjustmentDialog;
import com.britevex.preferences.events.HijriAdjustmentEvent;
import com.britevex.standardfragments.BaseFragment;

/**
 * Preferences section: adjustment of Hijiri calendar results
 */
public class SectionHijriCalendar extends BaseFragment
{
  /**
   * Set in onCreateView and written by updateSubtitle, so updateSubtitle must not run before the
   * view exists.
   */
  TextView hijriSubtitle;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
  {
    View rootView = inflater.inflate(LayoutIds.fragment_preferences_debug_hijiri_calendar,container,false);
    
    hijriSubtitle = (TextView) rootView.findViewById(WidgetIds.hijiriCalendarSubtitle);
    
    // The whole root view is the tap target, not a single child widget.
    rootView.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View v) 
      { 
        showAdjustmentDialog();
      }});
    
    return rootView;
  }
  
  @Override
  public void onResume() 
  {
    super.onResume();
    
    // Rereading on every resume keeps the subtitle in step with the stored offset.
    int currentOffset = HijriCalendarOffset.getOffset(getApplicationContext());
    updateSubtitle(currentOffset);
  }
  
  
  private void updateSubtitle(int currentOffset)
  {
    String newSubtitle = getActivity().getString(HelpStringIds.preferences_date_and_calendar_hijri_calendar_subtitle);
    // Only positive offsets get an explicit plus, because toString already adds the minus for
    // negatives and zero stays unsigned. For example, 1 gives "+1", -2 gives "-2" and 0 gives "0",
    // each appended straight after the localized text.
    if (currentOffset>0)
      newSubtitle += "+";
    newSubtitle += Integer.toString(currentOffset);
    hijriSubtitle.setText(newSubtitle);
  }
  
  
  /**
   * Shows a dialog that allows to select the Hijri adjustment value.
   */
  protected void showAdjustmentDialog() 
  {
    HijriAdjustmentDialog dialog = new HijriAdjustmentDialog();
    // The tag names this dialog inside the fragment manager.
    dialog.show(getFragmentManager(), "SelectHijiriAdjustmentDialog");
  }
  
  @h
  public void onAdjustmentSelected(HijriAdjustmentEvent event)
  {
    // The subtitle uses the value carried by the event, not a fresh read of the stored offset.
    updateSubtitle(event.getAdjustment());
    refreshCalendarData();
    ContactsRefresher.refresh();
  }
  
  /**
   * Refreshes the contacts after changing the Hijri adjustment for example.
   */
  public void refreshCalendarData()
  { 
    Context context = getApplicationContext();
    
    // Update the contacts
    ContactsUpdateTask dataTask = new ContactsUpdateTask();
    // The update parameters are built from the application context and passed with 0L before the
    // task is executed.
    ContactsUpdater.updateContacts(context, dataTask.buildParams(context),0L);
    dataTask.execute();
    
    // The notification check runs after the contact update is started.
    BirthdayServiceBase.checkForNotifications();
  }
}
