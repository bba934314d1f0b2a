/*
 * Screen for adding an event to a contact or changing one of its events. It reads its input from
 * the static contact, event and dataTarget fields, and a null event means add mode. onCreate
 * restores or builds a working copy, eventBeingEdited, and hands it to five sub-fragments. These
 * report user changes back through the EditEventDataChangedListener callbacks, and each callback
 * changes the copy, re-initialises the fragments whose display depends on that change, and
 * refreshes the heading. onApply saves the copy through the add or update fragment, requests a
 * refresh and finishes.
 */
package com.britevex.contacts.activities;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.ActionbarActions;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.calendar.CalendarSystem;
import com.britevex.calendar.preferences.MinimumYearRestriction;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts.db.Refresh;
import com.britevex.contacts2.Contact;
import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.ContactToIntent;
import com.britevex.contacts2.EventToIntent;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;
import com.britevex.jodadateutils.DateFormat;
import com.britevex.jodadateutils.Today;

import org.joda.time.LocalDate;

public class EditEventActivity extends MockedFragmentActivity implements EditEventDataChangedListener {
    /**
     * Static input shared with whoever starts this screen, read again in onCreate, isEditMode and
     * onApply.
     */
    public static Contact contact = null;
    public static Event event = null;
    public static ContactDataSource dataTarget = ContactDataSource.ANDROID;

    InitEventForContact initEvent;

    TextView eventTextView;
    TextView typeTextView;

    /**
     * Working copy that every callback changes; the static event is left as it was, so onApply can
     * pass both old and new to the update step.
     */
    Event eventBeingEdited = null;
    /**
     * Set once from the stored event, so later year-unknown edits do not change what the
     * year-unknown fragment is told about the original.
     */
    boolean originalEventHasYear = false;

    /**
     * Each fragment gets this activity as both parent and listener; they look up their views only
     * in init, which runs after setContentView.
     */
    EditEvent_TypeFragment editType = new EditEvent_TypeFragment(this,this);
    EditEvent_CustomTextFragment editCustomText = new EditEvent_CustomTextFragment(this,this);
    EditEvent_Date editDate = new EditEvent_Date(this,this);
    EditEvent_YearUnknownFragment editYearUnkown = new EditEvent_YearUnknownFragment(this,this);
    EditEvent_CustomCalendarFragment editCalendar = new EditEvent_CustomCalendarFragment(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initEvent = new InitEventForContact(this);

        MinimumYearRestriction.load(this);
        setUseFadeOutInsteadOfSlide(true);

        setContentView(R.layout.activity_edit_event);

        setMenuResourceId(R.menu.menu_apply_cancel);
        setActionbarActions(ActionbarActions.ShowTitle.TITLE_HIDDEN, ActionbarActions.AppIcon.BACK);
        setSubPage("index.php?cat=Contacts&page=Edit Events");

        initHeading();
        // Without a contact the screen shows a toast and finishes, so the fragments are never
        // initialised and eventBeingEdited stays null.
        if (!checkIfContactIsMissing()) initUserInterface(savedInstanceState);

    }

    private void initUserInterface(Bundle savedInstanceState) {
        eventBeingEdited = restoreEvent(savedInstanceState);

        // The calendar fragment runs first because, for an event without a year, it resets the
        // calendar to USE_DEFAULT before the other fragments and the heading read it.
        editCalendar.init(eventBeingEdited);
        editType.init(eventBeingEdited, isBirthdayAllowed());
        editCustomText.init(eventBeingEdited);
        editDate.init(eventBeingEdited);
        originalEventHasYear = hasOriginalEventYearInformation();
        editYearUnkown.init(eventBeingEdited, contact, originalEventHasYear, isEditMode());

        updateHeading(eventBeingEdited);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // restoreEvent reads this back, so edits survive a rotation.
        EventToIntent.toIntent(outState, eventBeingEdited);
    }

    private boolean hasOriginalEventYearInformation() {
        // Add mode counts as having year information.
        return event==null ? true : event.hasYear();
    }

    private boolean isEditMode() {
        return event!=null;
    }

    /**
     * Uses the first of these that exists: the event saved in the bundle, a copy of the static
     * event, or a fresh event. Copying means cancelling leaves the stored event unchanged.
     */
    private static Event restoreEvent(Bundle savedInstanceState) {
        Event theEvent = EventToIntent.fromBundle(savedInstanceState);

        if (theEvent != null) {
            // We have data from the previous state (e.g. if the screen has been rotated)
        } else if (event != null) {
            theEvent = new Event(event);
        } else {
            theEvent = createNewEvent();
        }
        return theEvent;
    }

    /**
     * A new event is dated today, typed BIRTHDAY and has ids of -1. For the LOCAL target its date
     * text is written in the local database format; for any other target it is written as ISO
     * 8601.
     */
    private static Event createNewEvent() {
        LocalDate today = Today.get();
        String dateText = Date.toIso8601Date(today);
        DateFormat dateFormat = DateFormat.ISO_8601_DATE;
        if (dataTarget.equals(ContactDataSource.LOCAL))
        {
            dateFormat = DateFormat.LOCAL_DATABASE_FORMAT;
            dateText = Date.toLocalDatabaseFormat(today, true);
        }
        Event theEvent = new Event(-1L, -1L, dateText, dateFormat, today, true, Event.Type.BIRTHDAY, null,
                CalendarSystem.USE_DEFAULT, dataTarget, null);

        return theEvent;
    }

    private boolean checkIfContactIsMissing() {
        boolean missing = false;
        if (contact==null)
        {
            android.widget.Toast.makeText(this, "Contact is missing" ,Toast.LENGTH_SHORT).show();
            finish();
            missing = true;
        }
        return missing;
    }

    private void initHeading() {
        ContactToIntent cdi = ContactToIntent.fromIntent(getIntent());

        final ContactHeading heading = new ContactHeading(this, cdi);
        heading.onCreate();
        eventTextView = ContactHeading.getEvent(this);
        typeTextView = ContactHeading.getType(this);
    }

    /**
     * Birthday is offered only when the contact has none yet, or when the event being edited is
     * that birthday; otherwise a contact could end up with a second one.
     */
    private boolean isBirthdayAllowed() {
        boolean isAllowed = (!contact.hasBirthday());
        if ( (event!=null) && event.getEventType().equals(Event.Type.BIRTHDAY)) isAllowed = true;
        return isAllowed;
    }

    public void updateHeading(Event event) {
        // The heading views may not be found in the layout, and a null event would leave nothing
        // to show.
        if ((event==null) || (eventTextView==null) || (typeTextView==null)) return;
        String eventDate = initEvent.getHumandReadableDate(event);
        String typeText = initEvent.getEventType(event);
        eventTextView.setText(eventDate);
        typeTextView.setText(typeText);
    }


    @Override
    public void onApply() {
        editDate.clearFocus();
        if (event==null)
        {
            EditEvent_AddEventFragment addEvent = new EditEvent_AddEventFragment(this);
            addEvent.onAddEvent(dataTarget, eventBeingEdited, contact);
        } else {
            // The custom text fragment reports an empty label when it loads. For example, if the
            // original label was null and the edited one is "", the edited label is set back to
            // null so the update does not see a changed label.
            makeSureLabelIsNull(eventBeingEdited, event);

            EditEvent_UpdateEventFragment updateEvent = new EditEvent_UpdateEventFragment(this);
            updateEvent.onUpdateEvent(eventBeingEdited, event, contact);
        }
        Refresh.requested();
        finish();
    }

    private void makeSureLabelIsNull(Event eventBeingEdited, Event original) {
        if ((original.getLabel()==null) && (eventBeingEdited.getLabel()!=null) && (eventBeingEdited.getLabel().equals("")))
            eventBeingEdited.setLabel(null);
    }

    @Override
    public void onTypeChanged(Event.Type type) {
        eventBeingEdited.setType(type);
        // Re-initialised because the custom text field is shown only for the CUSTOM type.
        editCustomText.init(eventBeingEdited);
        updateHeading(eventBeingEdited);
    }

    @Override
    public void onCustomTextChanged(String customText) {
        eventBeingEdited.setLabel(customText);
        updateHeading(eventBeingEdited);
    }

    @Override
    public void onDateChangedTo(LocalDate eventDate) {
        // The current year flag is kept, so picking a new date never changes the year-unknown
        // setting.
        boolean hasYear = eventBeingEdited.hasYear();
        eventBeingEdited.setDate(eventDate, hasYear);
        updateHeading(eventBeingEdited);
    }

    @Override
    public void onCalendarSystemChanged(CalendarSystem calendar) {
        eventBeingEdited.setCalendar(calendar);
        // The year-unknown fragment is re-initialised with the new calendar, as with every
        // calendar change.
        editYearUnkown.init(eventBeingEdited, contact, originalEventHasYear, isEditMode());
        updateHeading(eventBeingEdited);
    }

    @Override
    public void onCustomCalendarChanged(boolean isUsingCustomCalendar) {
        // Unchecking resets the calendar to the default. Checking keeps the current calendar until
        // the spinner reports a pick.
        if (!isUsingCustomCalendar) eventBeingEdited.setCalendar(CalendarSystem.USE_DEFAULT);
        editYearUnkown.init(eventBeingEdited, contact, originalEventHasYear, isEditMode());
        updateHeading(eventBeingEdited);
    }

    @Override
    public void onYearUnkownChanged(boolean isUnknown) {
        boolean hasYear = !isUnknown;
        eventBeingEdited.setHasYear(hasYear);
        // The calendar fragment hides its checkbox and resets the calendar when the event loses
        // its year, so it is re-run on each toggle.
        editCalendar.init(eventBeingEdited);
        updateHeading(eventBeingEdited);
    }

}
