/*
 * Opens the device's contact editor for one contact, given its Android contact id, and shows a
 * centred toast if no installed app can handle the edit.
 */
package com.britevex.contacts;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.widget.Toast;

public class AddContact {

    public static void editContact( Context context, long androidContactId ) {
        Intent i = new Intent(Intent.ACTION_EDIT);
        // This extra asks the editing activity to close once the contact is saved.
        i.putExtra("finishActivityOnSaveCompleted", true);
        try {
            // The id is appended to the Contacts content URI; for example, id 42 becomes the
            // Contacts URI followed by "/42".
            Uri contactUri = ContentUris.withAppendedId( ContactsContract.Contacts.CONTENT_URI, androidContactId );
            i.setData(contactUri);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            // Reached when no activity on the device accepts ACTION_EDIT for this URI.
            Toast toast = Toast.makeText(context, "Sorry, editing contacts via external apps is not " +
                                                                      "supported by your phone", Toast.LENGTH_LONG );
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();            //TODO: Localize
        } catch (NumberFormatException e) {
            Toast toast = Toast.makeText(context, "Invalid contact id " + androidContactId, Toast.LENGTH_LONG );
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

}
