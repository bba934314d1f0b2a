/*
 * Runs the export off the main thread. doInBackground takes one snapshot of the contacts and makes
 * sure the folder exists. It then passes each selected contact to write, which escapes fields with
 * text and formats event dates with date. Progress values reach onProgressUpdate, and the Boolean
 * result reaches onPostExecute, both on the main thread, where they become events on the
 * ActivityRegistry bus. A false result and a cancellation both arrive as a
 * VCardExportCanceledEvent.
 */
package com.britevex.vcard;

import android.content.Context;
import android.os.AsyncTask;

import com.britevex.contacts2.Contact;
import com.britevex.contacts2.data.ContactsData;
import com.britevex.contacts2.data.EMail;
import com.britevex.contacts2.data.Event;
import com.britevex.contacts2.data.Phone;
import com.britevex.eventbus.ActivityRegistry;

import org.joda.time.LocalDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes one vCard file per selected contact (all contacts when selection is null) into the
 * folder exportFolder, posting progress, then completion or cancellation, on the event bus.
 */
public class VCardExportTask extends AsyncTask<Void, Integer, Boolean> {

	public enum VCardVersion {
		VERSION_2_1("2.1"),
		VERSION_3_0("3.0");

		private final String text;

		VCardVersion(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	public enum VCardOption {
		/** Events other than birthdays go out as X-EVENT lines. */
		INCLUDE_PRIVATE_TAGS
	}

	private final Context context;
	private final ContactsData contacts;
	/**
	 * Indexed in step with the snapshot's contact array; an index past its end counts as not
	 * selected, so a short array leaves the trailing contacts out.
	 */
	private final boolean[] selection;
	private final File exportFolder;
	private final VCardVersion version;
	private final VCardOption option;
	private final boolean optionEnabled;

	public VCardExportTask(Context context, ContactsData contacts, boolean[] selection, File exportFolder, VCardVersion version, VCardOption option, boolean optionEnabled) {
		this.context = context;
		this.contacts = contacts;
		this.selection = selection;
		this.exportFolder = exportFolder;
		this.version = version;
		this.option = option;
		this.optionEnabled = optionEnabled;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Contact[] all = contacts.getSnapshot().getContacts();
		// A folder that is not a directory and cannot be created ends the task with false before
		// any file is written.
		if (!exportFolder.isDirectory() && !exportFolder.mkdirs())
			return false;
		for (int i = 0; i < all.length; i++) {
			if (isCancelled())
				return false;
			if ((selection == null) || ((i < selection.length) && selection[i])) {
				try {
					// The name comes from the contact's position in the whole list, not among the
					// selected ones. Selecting only the first and third contact gives 0001.vcf and
					// 0003.vcf.
					write(all[i], new File(exportFolder, String.format("%04d.vcf", i + 1)));
				} catch (IOException e) {
					// The first write error stops the task with false; files written before it
					// stay in the folder.
					return false;
				}
			}
			// Progress counts every contact, skipped or not, with integer division: for 3 contacts
			// the values are 33, 66 and 100.
			publishProgress(((i + 1) * 100) / all.length);
		}
		return true;
	}

	private void write(Contact contact, File file) throws IOException {
		Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			out.write("BEGIN:VCARD\r\n");
			out.write("VERSION:" + version.getText() + "\r\n");
			out.write("N:" + text(contact.getFamilyName()) + ";" + text(contact.getGivenName()) + ";" + text(contact.getMiddleName()) + ";;\r\n");
			out.write("FN:" + text(contact.getDisplayName()) + "\r\n");
			for (Phone phone : contact.getPhoneNumbers())
				out.write("TEL:" + text(phone.getNumber()) + "\r\n");
			for (EMail email : contact.getEmails())
				out.write("EMAIL:" + text(email.getAddress()) + "\r\n");
			for (Event event : contact.getAllEvents()) {
				if (event.isBirthday())
					out.write("BDAY:" + date(event) + "\r\n");
				else if ((option == VCardOption.INCLUDE_PRIVATE_TAGS) && optionEnabled)
					out.write("X-EVENT;TYPE=" + event.getEventType() + ":" + date(event) + "\r\n");
			}
			out.write("END:VCARD\r\n");
		} finally {
			out.close();
		}
	}

	/** yyyy-MM-dd, or --MM-dd when the year is unknown. */
	private static String date(Event event) {
		// A date of 17 May 1980 gives 1980-05-17 when the year is known and --05-17 otherwise.
		LocalDate date = event.getDateForEvent();
		String monthDay = String.format("%02d-%02d", date.getMonthOfYear(), date.getDayOfMonth());
		return event.hasYear() ? String.format("%04d-", date.getYear()) + monthDay : "--" + monthDay;
	}

	private static String text(String value) {
		if (value == null) return "";
		// Backslashes are doubled first, so the backslashes added for ; , and newline are not
		// doubled again; "a;b" becomes "a\;b".
		return value.replace("\\", "\\\\").replace(";", "\\;").replace(",", "\\,").replace("\n", "\\n");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		ActivityRegistry.getInstance().post(new VCardProgressEvent(values[0]));
	}

	@Override
	protected void onPostExecute(Boolean completed) {
		if (completed)
			ActivityRegistry.getInstance().post(new VCardExportCompletedEvent(exportFolder));
		else
			ActivityRegistry.getInstance().post(new VCardExportCanceledEvent(exportFolder));
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after cancel, so a canceled run still
		// posts exactly one end event.
		ActivityRegistry.getInstance().post(new VCardExportCanceledEvent(exportFolder));
	}
}
