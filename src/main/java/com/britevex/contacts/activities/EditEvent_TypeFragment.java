/*
 * Lets the user pick an event type from a spinner and reports each pick to the shared
 * EditEventDataChangedListener. init builds the labels with createTypeArray, preselects the
 * event's current type through getTypeIndex, then attaches the selection callback, which turns a
 * position back into a type with getType. The birthday entry is optional, so the isBirthdayAllowed
 * flag saved in init shifts every position by one in both directions. The same flag value must be
 * used for building the list and for decoding picks.
 */
package com.britevex.contacts.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.britevex.BirthdayBase.R;
import com.britevex.activities.LocalFragment;
import com.britevex.activities.MockedFragmentActivity;
import com.britevex.contacts.data.InitEventForContact;
import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Today;

public class EditEvent_TypeFragment extends LocalFragment {

    Spinner selectType = null;
    EditEventDataChangedListener listener;
    /**
     * Stored by init and read on every later selection, so positions are decoded with the same
     * layout the spinner shows.
     */
    boolean isBirthdayAllowed;

    public EditEvent_TypeFragment(MockedFragmentActivity parent, EditEventDataChangedListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    public void onCreate() {

    }

    public void init(Event event, boolean isBirthdayAllowed) {
        this.isBirthdayAllowed = isBirthdayAllowed;

        // Computed before the view lookup. When birthday is left out, this is the ordinal minus
        // one.
        int selectType_position = getTypeIndex(event, isBirthdayAllowed);

        selectType = (Spinner) getParent().findView(R.id.selectType);
        if (selectType != null) {
            String[] strings = createTypeArray(isBirthdayAllowed);
            ArrayAdapter<CharSequence> spinnerArrayAdapter = new ArrayAdapter(getParent(), android.R.layout.simple_spinner_item, strings);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            selectType.setAdapter(spinnerArrayAdapter);
            // The preselection happens before the listener below is attached.
            selectType.setSelection(selectType_position);
            selectType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    onTypeSelectionChanged(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }

    /**
     * Builds three labels, or four with birthday first, in the fixed order birthday, anniversary,
     * other, custom that getType decodes. Each label comes from InitEventForContact for one reused
     * event dated today. Its type is switched before each lookup, so the date plays no part in the
     * text.
     */
    private String[] createTypeArray(boolean isBirthdayAllowed) {
        int numberOfEntries = 3;
        if (isBirthdayAllowed) numberOfEntries++;

        String[] result = new String[numberOfEntries];
        int index = 0;

        InitEventForContact initEventForContact = new InitEventForContact(getParent());
        Event testEvent = Event.create(Today.get());

        if (isBirthdayAllowed) {
            testEvent.setType(Event.Type.BIRTHDAY);
            result[index] = initEventForContact.getEventType(testEvent);
            index++;
        }

        testEvent.setType(Event.Type.ANNIVERSARY);
        result[index] = initEventForContact.getEventType(testEvent);
        index++;

        testEvent.setType(Event.Type.OTHER);
        result[index] = initEventForContact.getEventType(testEvent);
        index++;

        testEvent.setType(Event.Type.CUSTOM);
        result[index] = initEventForContact.getEventType(testEvent);
        index++;

        return result;
    }

    protected void onTypeSelectionChanged(int position) {
        Event.Type type =  getType(position, isBirthdayAllowed);
        listener.onTypeChanged(type);
    }

    private static Event.Type getType(int position_input, boolean isBirthdayAllowed) {
        Event.Type type;
        int position;
        if (isBirthdayAllowed) {
            position = position_input;
        } else {
            // Example: without birthday the list is anniversary, other, custom, so position 0
            // becomes 1 and maps to ANNIVERSARY.
            position = position_input + 1; // I have to shift the position by one if birthday is not allowed.
        }

        switch (position) {
            case 0:
                type = Event.Type.BIRTHDAY;
                break;

            case 1:
                type = Event.Type.ANNIVERSARY;
                break;

            case 2:
                type = Event.Type.OTHER;
                break;

            case 3:
                type = Event.Type.CUSTOM;
                break;

            // Any position outside 0 to 3 falls back to OTHER.
            default:
                type = Event.Type.OTHER;
        }
        return type;
    }

    /**
     * The enum ordinal serves as the spinner index, with one taken off when birthday is hidden. It
     * matches the list only where the ordinal order of Event.Type follows the label order built
     * above.
     */
    private static int getTypeIndex(Event event, boolean isBirthdayAllowed) {
        int index = event.getEventType().ordinal();
        if (!isBirthdayAllowed) index--;
        return index;
    }
}
