/*
 * Represents a local friend record, a contact data item of mimetype FRIEND, holding a uid,
 * birthday, profile URL, selection and new/changed flags, and a comma-separated list of account
 * names. The constructors and setBirthday/setAccounts turn null strings into empty ones, so
 * hasBirthday and the account methods can call String methods on them. addAccount and
 * hasAccountInfoChanged together keep the accounts list free of duplicates while merging in newly
 * reported accounts.
 */
package com.britevex.contacts2.data.local;

import com.britevex.contacts2.ContactDataSource;
import com.britevex.contacts2.data.AndroidCommonData;
import com.britevex.contacts2.data.ContactDataBase;
import com.britevex.contacts2.data.DataMimeType;
import com.britevex.utils.SetUtils;

import java.util.HashSet;

public class Friend extends ContactDataBase {
	private final static String ACCOUNT_SEPARATOR = ",";

	String uid;
	String birthday;
	boolean isSelected;
	String profileURL = "";
	String accounts = "";
	boolean isNew = false;
	boolean changedLocally = false;

	public Friend(long rowId, long contactId, String birthday, boolean isSelected, String profileURL, String uid, String accounts, boolean isNew, ContactDataSource contactDataSource, AndroidCommonData androidCommonData) {
		super(ContactDataSource.LOCAL, DataMimeType.FRIEND, rowId, contactId, androidCommonData);
		this.profileURL = profileURL == null ? "" : profileURL;
		this.accounts = accounts == null ? "" : accounts;
		this.birthday = birthday == null ? "" : birthday;
		this.isSelected = isSelected;
		this.uid = uid;
		this.isNew = isNew;
	}

	/**
	 * Creates an unsaved record with row and contact ids of -1; profileURL and accounts keep their
	 * empty-string initial values.
	 */
	public Friend(String uid) {
		super(ContactDataSource.LOCAL, DataMimeType.FRIEND, -1, -1, null);
		this.uid = uid;
		this.birthday = "";
	}

	public Friend(String uid, String profileURL, String birthday, String account, boolean isSelected) {
		super(ContactDataSource.LOCAL, DataMimeType.FRIEND, -1, -1, null);
		this.profileURL = profileURL == null ? "" : profileURL;
		this.accounts = account == null ? "" : account;
		this.birthday = birthday == null ? "" : birthday;
		this.contactId = -1;
		this.isSelected = isSelected;
		rowId = -1;
		this.uid = uid;
	}

	public String getAccounts() {
		return accounts;
	}

	public String getBirthday() {
		return birthday;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public String getProfileURL() {
		return profileURL;
	}

	public String getUid() {
		return uid;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday == null ? "" : birthday;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public void setProfileURL(String profileURL) {
		this.profileURL = profileURL;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public boolean hasBirthday() {
		return !(birthday.equals(""));
	}

	/**
	 * Appends targetAccount only if it is not already an exact entry. Example: with accounts
	 * "a,b", adding "c" gives "a,b,c" and adding "b" leaves it unchanged; on an empty list, adding
	 * "a" gives "a" with no leading comma.
	 */
	public void addAccount(String targetAccount) {
		if (accounts.length() != 0) {
			String[] allAccounts = accounts.split(ACCOUNT_SEPARATOR);
			for (String account : allAccounts) {
				if (account.equals(targetAccount))
					return;
			}
			accounts += ACCOUNT_SEPARATOR + targetAccount;
		} else accounts = targetAccount;
	}

	public void setAccounts(String accounts) {
		this.accounts = accounts == null ? "" : accounts;
	}

	public void setChangedLocally(boolean changedLocally) {
		this.changedLocally = changedLocally;
	}

	public boolean isChangedLocally() {
		return changedLocally;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * Merges the comma-separated newAccounts into this record and reports whether any entry was
	 * new. Empty entries are skipped, and each added name also goes into oldAccountSet, so a name
	 * repeated in newAccounts is added once. Example: accounts "a,b" with newAccounts "b,c"
	 * returns true and leaves accounts as "a,b,c"; newAccounts "a" returns false.
	 */
	public boolean hasAccountInfoChanged(String newAccounts) {
		boolean result = false;
		String[] newAccountArray = newAccounts.split(ACCOUNT_SEPARATOR);

		// split drops trailing empty strings, so this branch is taken for input made only of
		// commas, such as ",". An empty string instead splits to one empty entry, which the loop
		// skips.
		if (newAccountArray.length == 0) result = false;
		else {
			String[] oldAccountArray = accounts.split(ACCOUNT_SEPARATOR);
			HashSet<String> oldAccountSet = SetUtils.toSet(oldAccountArray);

			for (String account : newAccountArray) {
				if (account.length() != 0 && !oldAccountSet.contains(account)) {
					result = true;
					oldAccountSet.add(account);
					addAccount(account);
				}
			}
		}
		return result;
	}
}
