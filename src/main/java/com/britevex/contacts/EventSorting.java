/*
 * Holds the user's chosen event sort order as one of seven string keys and turns it into the
 * matching comparator, list sectionizer and dialog label. The dialog position, the key and the
 * label array share one order, 0 to 6, so select, getSelectedIndex and getTexts must change
 * together. Each comparator puts nulls last and breaks ties on further keys, most ending with the
 * event type. The three shared static instances serve as tie-breakers inside those comparators.
 */
package com.britevex.contacts;

import android.content.res.Resources;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.sectionizers.EvenDateSectionizer;
import com.britevex.contacts.sectionizers.EventAgeSectionizer;
import com.britevex.contacts.sectionizers.EventDisplayNameSectionizer;
import com.britevex.contacts.sectionizers.EventFamilyNameSectionizer;
import com.britevex.contacts.sectionizers.EventGivenNameSectionizer;
import com.britevex.contacts.sectionizers.EventSectionizer;
import com.britevex.jodadateutils.SafeDateTime;
import com.britevex.utils.Convert;

import java.util.Comparator;

import org.joda.time.LocalDate;

public class EventSorting {
	/**
	 * getComparator and getSectionizer test the selection against these keys with equals, so any
	 * other string counts as unknown.
	 */
	public static String BY_NEXT_OCCURENCE_ASC = "byNextOccurenceAscending";
	public static String BY_BIRTHDAY_ASC = "byBirthdayDateAscending";
	public static String BY_DISPLAY_NAME_ASC = "byDisplayNameAscending";
	public static String BY_FAMILY_NAME_ASC = "byFamilyNameAscending";
	public static String BY_GIVEN_NAME_ASC = "byGivenNameAscending";
	public static String BY_AGE_ASC = "byAgeAscending";
	public static String BY_AGE_DESC = "byAgeDescending";

	/**
	 * Shared tie-breaker instances used inside the comparators below; they hold no fields, so one
	 * instance can serve every call.
	 */
	static byDisplayNameAscending byDisplayNameAsc = new byDisplayNameAscending();
	static byGivenNameAscending byGivenNameAsc = new byGivenNameAscending();
	static byFamilyNameAscending byFamilyNameAsc = new byFamilyNameAscending();

	String selected = BY_NEXT_OCCURENCE_ASC;

	public String getSelected() {
		return this.selected;
	}

	/**
	 * Stores any string unchecked; an unknown key reads back as index 0 and yields the
	 * next-occurrence comparator and the date sectionizer.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}

	/**
	 * Maps a dialog list position to a key; a position outside 0 to 6 leaves the current choice
	 * unchanged. E.g. item 3 selects family-name order.
	 */
	public void select(int item) {
		switch (item) {
		case 0:
			selected = BY_NEXT_OCCURENCE_ASC;
			break;

		case 1:
			selected = BY_BIRTHDAY_ASC;
			break;

		case 2:
			selected = BY_DISPLAY_NAME_ASC;
			break;

		case 3:
			selected = BY_FAMILY_NAME_ASC;
			break;

		case 4:
			selected = BY_GIVEN_NAME_ASC;
			break;

		case 5:
			selected = BY_AGE_ASC;
			break;

		case 6:
			selected = BY_AGE_DESC;
			break;
		}
	}

	/**
	 * Inverse of select: returns the position whose key equals the selection, or 0 when none
	 * matches.
	 */
	public int getSelectedIndex() {
		int i = 0;

		if (selected.equals(BY_NEXT_OCCURENCE_ASC)) {
			i = 0;
		}
		else if (selected.equals(BY_BIRTHDAY_ASC)) {
			i = 1;
		}
		else if (selected.equals(BY_DISPLAY_NAME_ASC)) {
			i = 2;
		}
		else if (selected.equals(BY_FAMILY_NAME_ASC)) {
			i = 3;
		}
		else if (selected.equals(BY_GIVEN_NAME_ASC)) {
			i = 4;
		}
		else if (selected.equals(BY_AGE_ASC)) {
			i = 5;
		}
		else if (selected.equals(BY_AGE_DESC)) {
			i = 6;
		}

		return i;
	}


	/**
	 * A new comparator is built on each call; an unrecognised key falls back to next-occurrence
	 * order.
	 */
	public Comparator<EventSortingInterface> getComparator() {
		return selected.equals(BY_NEXT_OCCURENCE_ASC) ? new byNextOccurenceAscending() : selected.equals(BY_BIRTHDAY_ASC) ? new byBirthdayDateAscending() : selected.equals(BY_DISPLAY_NAME_ASC) ? new byDisplayNameAscending() : selected.equals(BY_FAMILY_NAME_ASC) ? new byFamilyNameAscending() : selected.equals(BY_GIVEN_NAME_ASC) ? new byGivenNameAscending() : selected.equals(BY_AGE_ASC) ? new byAgeAscending() : selected.equals(BY_AGE_DESC) ? new byAgeDescending() : new byNextOccurenceAscending();
	}

	/**
	 * Both date orders share the date sectionizer, and both age orders share the age sectionizer.
	 */
	public EventSectionizer getSectionizer() {
		return selected.equals(BY_NEXT_OCCURENCE_ASC) ? new EvenDateSectionizer() : selected.equals(BY_BIRTHDAY_ASC) ? new EvenDateSectionizer() : selected.equals(BY_DISPLAY_NAME_ASC) ? new EventDisplayNameSectionizer() : selected.equals(BY_FAMILY_NAME_ASC) ? new EventFamilyNameSectionizer() : selected.equals(BY_GIVEN_NAME_ASC) ? new EventGivenNameSectionizer() : selected.equals(BY_AGE_ASC) ? new EventAgeSectionizer() : selected.equals(BY_AGE_DESC) ? new EventAgeSectionizer() : new EvenDateSectionizer();
	}

	/**
	 * Labels are returned in index order, so position i in the dialog matches select(i).
	 */
	public String[] getTexts(final Resources resources) {
		String result[] = { 
				resources.getString(R.string.event_sorting_by_occurence_asc),
				resources.getString(R.string.event_sorting_by_birthday_asc),
				resources.getString(R.string.event_sorting_by_display_name_asc),
				resources.getString(R.string.event_sorting_by_family_name_asc),
				resources.getString(R.string.event_sorting_by_given_name_asc),
				resources.getString(R.string.event_sorting_by_age_asc),
				resources.getString(R.string.event_sorting_by_age_desc),

		};
		return result;
	}

	/**
	 * Younger first; equal ages fall back to display name and then type. E.g. ages 30 and 25 give
	 * 1, which puts the 25-year-old first.
	 */
	public static class byAgeAscending implements Comparator<EventSortingInterface> {
		public int compare(EventSortingInterface o1, EventSortingInterface o2) {
			int age1 = o1.getAge();
			int age2 = o2.getAge();

			return age1 == age2 ? byDisplayNameAsc.compare(o1, o2) : age1 < age2 ? -1 : 1;
		}
	}


	/**
	 * Same tie-break as the ascending form with the age order flipped, so 30 comes before 25.
	 */
	public static class byAgeDescending implements Comparator<EventSortingInterface> {
		public int compare(EventSortingInterface o1, EventSortingInterface o2) {
			int age1 = o1.getAge();
			int age2 = o2.getAge();

			return age1 == age2 ? byDisplayNameAsc.compare(o1, o2) : age1 < age2 ? 1 : -1;
		}
	}


	/**
	 * Orders by the strings Convert.toMonthDay gives for the two next-birthday dates, then by
	 * type, then by display name.
	 */
	public static class byBirthdayDateAscending implements Comparator<EventSortingInterface> {
		public int compare(EventSortingInterface o1, EventSortingInterface o2) {
			LocalDate birthday1 = o1.getNextBirthday();
			LocalDate birthday2 = o2.getNextBirthday();
			int result = 1;

			// When exactly one date is null the method returns at once and places the null last
			// with no further tie-break. Two nulls continue with result 0 and go straight to the
			// type comparison.
			if ( (birthday1 == null) && (birthday2 == null) ) {
				result = 0;
			} else if (birthday1 == null) {
				return 1;
			} else if (birthday2 == null) {
				return -1;
			} 

			if (result == 1) {
				String firstMonthDay = Convert.toMonthDay(SafeDateTime.toCalendar(birthday1));
				String secondMonthDay = Convert.toMonthDay(SafeDateTime.toCalendar(birthday2));

				result = firstMonthDay.compareTo(secondMonthDay);
			}

			if (result == 0) {
				result = o1.getType().compareTo(o2.getType());
			}

			if (result == 0) {
				result = byDisplayNameAsc.compare(o1, o2);
			}

			return result;
		}	
	}

	/**
	 * Soonest event first, by days until the next occurrence; events without a next date sort
	 * last.
	 */
	public static class byNextOccurenceAscending implements Comparator<EventSortingInterface> {
		public int compare(EventSortingInterface first, EventSortingInterface second) {
			int result;

			// Two missing dates count as equal, with no tie-break.
			if ( (first.getNextBirthday() == null) && (second.getNextBirthday() == null) ) {
				result = 0;
			} else if ( (first.getNextBirthday() != null) && (second.getNextBirthday() == null) ) {
				result = -1;
			} else if ( (first.getNextBirthday() == null) && (second.getNextBirthday() != null) ) {
				result = 1;
			} else { // Both have "next birthday"
				int firstDays = first.getDaysTillNextOccurence();
				int secondDays = second.getDaysTillNextOccurence();

				// E.g. 3 days against 10 days gives -1; equal day counts fall through to type and
				// then display name.
				if (firstDays == secondDays) {
					result = 0;
				} else if (firstDays < secondDays) {
					result = -1;
				} else {
					result = 1;
				}

				if (result == 0) {
					result = first.getType().compareTo(second.getType());
				}

				if (result == 0) {
					result = byDisplayNameAsc.compare(first, second);
				}
			}

			return result;
		}    	
	}



	/**
	 * Case-insensitive by display name, null names last, equal names ordered by type.
	 */
	public static class byDisplayNameAscending implements Comparator<EventSortingInterface> {
		public int compare(EventSortingInterface o1, EventSortingInterface o2) {
			String name1 = o1.getDisplayName();
			String name2 = o2.getDisplayName();
			int result;

			if ( (name1 == null) && (name2 == null) ) {
				result = 0;
			} else if (name1 == null) {
				result = 1;
			} else if (name2 == null) {
				result = -1;
			} else {
				// Lower-casing uses the default locale. Here "anna" comes before "Bob", while a
				// raw compareTo would put "Bob" first because upper-case letters sort before
				// lower-case ones.
				name1 = name1.toLowerCase();
				name2 = name2.toLowerCase();
				result = name1.compareTo(name2);

				if (result == 0) {
					result = o1.getType().compareTo(o2.getType());
				}
			}

			return result;
		}    	
	}

	/**
	 * Family name, then given name, then type. The no-fallback helpers let the two name
	 * comparators use each other's key without calling each other's full compare.
	 */
	public static class byFamilyNameAscending implements Comparator<EventSortingInterface> {
		public int compare(EventSortingInterface o1, EventSortingInterface o2) {
			int result = compareWithoutFallback(o1, o2);

			if (result == 0) {
				result = byGivenNameAsc.compareWithoutFallback(o1, o2);
			}

			if (result == 0) {
				result = o1.getType().compareTo(o2.getType());
			}

			return result;
		}  

		/**
		 * Null family names go last; non-null names compare lower-cased with no tie-break, so
		 * equal names return 0.
		 */
		public int compareWithoutFallback(EventSortingInterface o1, EventSortingInterface o2) {
			String name1 = o1.getFamilyName();
			String name2 = o2.getFamilyName();
			int result;

			if ( (name1 == null) && (name2 == null) ) {
				result = 0;
			} else if (name1 == null) {
				result = 1;
			} else if (name2 == null) {
				result = -1;
			} else {
				name1 = name1.toLowerCase();
				name2 = name2.toLowerCase();
				result = name1.compareTo(name2);
			}

			return result;
		}  

	}

	/**
	 * Given name, then family name, then type.
	 */
	public static class byGivenNameAscending implements Comparator<EventSortingInterface> {
		public int compare(EventSortingInterface o1, EventSortingInterface o2) {
			String name1 = o1.getGivenName();
			String name2 = o2.getGivenName();
			int result;

			// When either given name is null, null-ness alone settles the result and the
			// family-name and type tie-breaks are skipped.
			if ( (name1 == null) && (name2 == null) ) {
				result = 0;
			} else if (name1 == null) {
				result = 1;
			} else if (name2 == null) {
				result = -1;
			} else {
				name1 = name1.toLowerCase();
				name2 = name2.toLowerCase();
				result = name1.compareTo(name2);

				if (result == 0) {
					result = byFamilyNameAsc.compareWithoutFallback(o1, o2);
				}

				if (result == 0) {
					result = o1.getType().compareTo(o2.getType());
				}
			}

			return result;
		}  

		/**
		 * byFamilyNameAscending uses this as its second key; it applies the same null and
		 * lower-case rules to given names.
		 */
		public int compareWithoutFallback(EventSortingInterface o1, EventSortingInterface o2) {
			String name1 = o1.getGivenName();
			String name2 = o2.getGivenName();
			int result;

			if ( (name1 == null) && (name2 == null) ) {
				result = 0;
			} else if (name1 == null) {
				result = 1;
			} else if (name2 == null) {
				result = -1;
			} else {
				name1 = name1.toLowerCase();
				name2 = name2.toLowerCase();
				result = name1.compareTo(name2);
			}

			return result;
		}
	}
}
