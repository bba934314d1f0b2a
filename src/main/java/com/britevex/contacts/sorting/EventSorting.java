/*
 * Supplies the sort orders for a list of dated events and remembers which order is currently
 * chosen, keyed by a name string. comparatorNames fixes a positional order that getTexts repeats
 * for labels. select and getSelectedIndex translate between that position and the stored name, and
 * getComparator and getSectionizer turn the stored name into a Comparator and a matching section
 * builder. The comparators are shared static instances that call one another for tie-breaking,
 * most ending in a case-insensitive display-name comparison and a comparison of event types.
 */
package com.britevex.contacts.sorting;

import android.content.res.Resources;

import com.britevex.BirthdayBase.R;
import com.britevex.birthday.localcontact.data.Event;
import com.britevex.contacts.sectionizers.EvenDateSectionizer;
import com.britevex.contacts.sectionizers.EventAgeSectionizer;
import com.britevex.contacts.sectionizers.EventDisplayNameSectionizer;
import com.britevex.contacts.sectionizers.EventFamilyNameSectionizer;
import com.britevex.contacts.sectionizers.EventGivenNameSectionizer;
import com.britevex.contacts.sectionizers.EventSectionizer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDate;

public class EventSorting {
    /**
     * Comparator results: LEFT_VALUE puts the first argument before the second, RIGHT_VALUE after
     * it. EQUAL_ARGUMENT also serves as the tie test after each key, which works because String
     * and type compareTo results signal a tie with 0.
     */
    static public int LEFT_VALUE = -1;
    static public int EQUAL_ARGUMENT = 0;
    static public int RIGHT_VALUE = 1;

    /**
     * Keys of comparatorByName and entries of comparatorNames. The value kept in selected is
     * normally one of these, but setSelected can store any string.
     */
    static public String BY_NEXT_OCCURENCE_ASC = "byNextOccurenceAscending";
    static public String BY_NEXT_OCCURENCE_DESC = "byNextOccurenceDescending";
    static public String BY_BIRTHDAY_ASC = "byBirthdayDateAscending";
    static public String BY_BIRTHDAY_DESC = "byBirthdayDateDescending";
    static public String BY_DISPLAY_NAME_ASC = "byDisplayNameAscending";
    static public String BY_FAMILY_NAME_ASC = "byFamilyNameAscending";
    static public String BY_GIVEN_NAME_ASC = "byGivenNameAscending";
    static public String BY_AGE_ASC = "byAgeAscending";
    static public String BY_AGE_DESC = "byAgeDescending";

    /**
     * Declared above comparatorByName because static fields initialise in textual order, so the
     * map receives these instances rather than nulls. The comparator classes also refer to these
     * fields directly to chain their tie-breakers.
     */
    static byNextOccurenceAscending byNextOccurenceAsc = new byNextOccurenceAscending();
    static byNextOccurenceDescending byNextOccurenceDesc = new byNextOccurenceDescending();
    static byDisplayNameAscending byDisplayNameAsc = new byDisplayNameAscending();
    static byGivenNameAscending byGivenNameAsc = new byGivenNameAscending();
    static byFamilyNameAscending byFamilyNameAsc = new byFamilyNameAscending();
    static byBirthdayDateAscending byBirthdayDateAsc = new byBirthdayDateAscending();
    static byBirthdayDateDescending byBirthdayDateDesc = new byBirthdayDateDescending();
    static byAgeAscending byAgeAsc = new byAgeAscending();
    static byAgeDescending byAgeDesc = new byAgeDescending();

    static Map<String,Comparator<EventSortingInterface>> comparatorByName = createComparatorByNameMap();
    /**
     * Holds nine entries, one per sort name, and is wrapped unmodifiable so the shared static
     * lookup cannot be changed through the returned map.
     */
    static private Map<String,Comparator<EventSortingInterface>> createComparatorByNameMap() {
        Map<String,Comparator<EventSortingInterface>> result = new HashMap<>();
        result.put(BY_AGE_ASC,byAgeAsc);
        result.put(BY_AGE_DESC,byAgeDesc);
        result.put(BY_BIRTHDAY_ASC,byBirthdayDateAsc);
        result.put(BY_BIRTHDAY_DESC,byBirthdayDateDesc);
        result.put(BY_DISPLAY_NAME_ASC,byDisplayNameAsc);
        result.put(BY_FAMILY_NAME_ASC,byFamilyNameAsc);
        result.put(BY_GIVEN_NAME_ASC,byGivenNameAsc);
        result.put(BY_NEXT_OCCURENCE_ASC,byNextOccurenceAsc);
        result.put(BY_NEXT_OCCURENCE_DESC,byNextOccurenceDesc);

        return Collections.unmodifiableMap(result);
    }

    /**
     * A position in this array is the index used by select and getSelectedIndex, and it must match
     * the label at the same position in getTexts. Reordering or adding an entry means changing
     * both arrays together.
     */
    static String[] comparatorNames = {
            BY_NEXT_OCCURENCE_ASC,
            BY_NEXT_OCCURENCE_DESC,
            BY_BIRTHDAY_ASC,
            BY_BIRTHDAY_DESC,
            BY_DISPLAY_NAME_ASC,
            BY_FAMILY_NAME_ASC,
            BY_GIVEN_NAME_ASC,
            BY_AGE_ASC,
            BY_AGE_DESC,
    };

    /**
     * Starts on ascending next occurrence, which is also index 0 and the fallback used by
     * getComparator and getIndexByName.
     */
    String selected = BY_NEXT_OCCURENCE_ASC;

    public String getSelected() {
        return selected;
    }

    /**
     * Indices at or beyond the array length are ignored and leave the previous choice in place.
     * With nine names, select(9) changes nothing, while select(2) stores the ascending
     * birthday-date name.
     */
    public void select(int index) {
        if (index < comparatorNames.length) {
            selected = comparatorNames[index];
        }
    }
    /**
     * For a name not found in comparatorNames this reports 0, the ascending next-occurrence entry,
     * which matches the comparator getComparator falls back to.
     */
    public int getSelectedIndex() {
        int index = getIndexByName(selected);
        return index;
    }

    /**
     * A linear search using equals in which the first match wins. When nothing matches it returns
     * 0 rather than a not-found marker, so callers cannot tell a miss from the first entry.
     */
    public int getIndexByName(String name) {
        for (int index=0;index<comparatorNames.length;index++) {
            String comparatorName = comparatorNames[index];
            if (comparatorName.equals(name)) { return index; }
        }
        return 0;
    }

    /**
     * Names without a map entry, such as an arbitrary string given to setSelected, get ascending
     * next occurrence.
     */
    public Comparator<EventSortingInterface> getComparator() {
        if (!comparatorByName.containsKey(selected)) {
            return byNextOccurenceAsc;
        }
        return comparatorByName.get(selected);
    }

    /**
     * Pairs each order with a grouping: the two ascending date orders group by date, each name
     * order groups by its own name field, and both age orders group by age. Any name without a
     * case here, including the descending date orders, reaches the final date sectionizer. A new
     * instance is built on every call.
     */
    public EventSectionizer getSectionizer() {
        if (selected.equals(BY_NEXT_OCCURENCE_ASC)) return new EvenDateSectionizer();
        if (selected.equals(BY_BIRTHDAY_ASC)) return new EvenDateSectionizer();
        if (selected.equals(BY_DISPLAY_NAME_ASC)) return new EventDisplayNameSectionizer();
        if (selected.equals(BY_FAMILY_NAME_ASC)) return new EventFamilyNameSectionizer();
        if (selected.equals(BY_GIVEN_NAME_ASC)) return new EventGivenNameSectionizer();
        if (selected.equals(BY_AGE_ASC)) return new EventAgeSectionizer();
        if (selected.equals(BY_AGE_DESC)) return new EventAgeSectionizer();
        return new EvenDateSectionizer();
    }

    /**
     * Labels are listed in the same order as comparatorNames, so the index from getSelectedIndex
     * picks the label of the current order.
     */
    public String[] getTexts(Resources res) {
        String[] texts = {
                res.getString(R.string.event_sorting_by_occurence_asc),
                res.getString(R.string.event_sorting_by_occurence_desc),
                res.getString(R.string.event_sorting_by_birthday_asc),
                res.getString(R.string.event_sorting_by_birthday_desc),
                res.getString(R.string.event_sorting_by_display_name_asc),
                res.getString(R.string.event_sorting_by_family_name_asc),
                res.getString(R.string.event_sorting_by_given_name_asc),
                res.getString(R.string.event_sorting_by_age_asc),
                res.getString(R.string.event_sorting_by_age_desc),
        };
        return texts;
    }

    /**
     * The name is stored without checking; unknown names are absorbed by the fallbacks in
     * getComparator and getSelectedIndex.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }


    /**
     * Entries with a next birthday precede those without one. Dated entries are ordered by fewer
     * days until the next occurrence, then by type, then by display name. Two undated entries are
     * compared by display name alone.
     */
    static public class byNextOccurenceAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {

            int result = EQUAL_ARGUMENT;
            if ((first.getNextBirthday() == null) && (second.getNextBirthday() == null)) {
                result = byDisplayNameAsc.compare(first, second);
            } else {
                if (second.getNextBirthday() == null) result = LEFT_VALUE;
                else {
                    if (first.getNextBirthday() == null) result = RIGHT_VALUE;
                    else {
                        // Both dates have been checked as non-null before reaching here. For
                        // example, 3 days against 10 days gives LEFT_VALUE, so the sooner event
                        // sorts first.
                        int daysToBirthday0 = first.getDaysTillNextOccurence();
                        int daysToBirthday1 = second.getDaysTillNextOccurence();
                        if (daysToBirthday0 == daysToBirthday1) result = EQUAL_ARGUMENT;
                        else {
                            if (daysToBirthday0 < daysToBirthday1) result = LEFT_VALUE;
                            else result = RIGHT_VALUE;
                        }

                        // When two events fall on the same day, their type decides the order first
                        // and the person's display name decides it second.
                        if (result == EQUAL_ARGUMENT) {
                            result = first.getType().compareTo(second.getType());
                            if (result == EQUAL_ARGUMENT) result = byDisplayNameAsc.compare(first, second);
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Negates the complete ascending result, so undated entries move to the front and every
     * tie-break flips too; on the same day, names then run from Z to A.
     */
    static public class byNextOccurenceDescending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {

            int result = byNextOccurenceAsc.compare(first, second);
            return -result;
        }
    }

    /**
     * Names are lowercased with String.toLowerCase before comparison, so case is ignored. A null
     * name sorts after any non-null name. Two null names count as equal without reaching the type
     * comparison, while equal non-null names fall back to type.
     */
    static public class byDisplayNameAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {
            String diplayName0 = first.getDisplayName();
            String diplayName1 = second.getDisplayName();
            int result;
            if ((diplayName0 == null) && (diplayName1 == null)) {
                result = EQUAL_ARGUMENT;
            } else {
                if (diplayName0 == null) result = RIGHT_VALUE;
                else {
                    if (diplayName1 == null) result = LEFT_VALUE;
                    else {
                        diplayName0 = diplayName0.toLowerCase();
                        diplayName1 = diplayName1.toLowerCase();
                        result = diplayName0.compareTo(diplayName1);
                        if (result == EQUAL_ARGUMENT) result = first.getType().compareTo(second.getType());
                    }
                }
            }
            return result;
        }
    }

    /**
     * Orders by given name, then family name, then type, with null given names sorting last. For
     * example, "anna Smith" and "Anna Brown" tie on the given name, and Brown then comes first.
     */
    static public class byGivenNameAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {
            int result;
            String name0 = first.getGivenName();
            String name1 = second.getGivenName();

            if ((name0 == null) && (name1 == null)) result = EQUAL_ARGUMENT;
            else if (name0 == null) result = RIGHT_VALUE;
            else if (name1 == null) result = LEFT_VALUE;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
                // Only the family-name key is used here, so the given name is not compared a
                // second time and the type tie-break runs once, on the next line.
                if (result == EQUAL_ARGUMENT) result = byFamilyNameAsc.compareWithoutFallback(first, second);
                if (result == EQUAL_ARGUMENT) result = first.getType().compareTo(second.getType());
            }

            return result;
        }

        /**
         * Compares given names alone, lowercased and with nulls last. byFamilyNameAscending uses
         * this as its second key.
         */
        public int compareWithoutFallback(EventSortingInterface first, EventSortingInterface second) {
            int result;
            String name0 = first.getGivenName();
            String name1 = second.getGivenName();

            if ((name0 == null) && (name1 == null)) result = EQUAL_ARGUMENT;
            else if (name0 == null) result = RIGHT_VALUE;
            else if (name1 == null) result = LEFT_VALUE;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
            }
            return result;
        }
    }

    /**
     * Mirrors byGivenNameAscending with the keys swapped: family name, then given name, then type.
     * For example, "Smith, Anna" precedes "smith, Bob" because the family names tie after
     * lowercasing.
     */
    static public class byFamilyNameAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {
            int result;

            result = compareWithoutFallback(first,second);
            if (result == EQUAL_ARGUMENT) result= byGivenNameAsc.compareWithoutFallback(first, second);
            if (result == EQUAL_ARGUMENT) result= first.getType().compareTo(second.getType());

            return result;
        }
        /**
         * Compares family names alone, lowercased and with nulls last. It serves as the first key
         * here and as the second key of byGivenNameAscending.
         */
        public int compareWithoutFallback(EventSortingInterface first, EventSortingInterface second) {
            String name0 = first.getFamilyName();
            String name1 = second.getFamilyName();
            int result;

            if ((name0 == null) && (name1 == null)) result = EQUAL_ARGUMENT;
            else if (name0 == null) result = RIGHT_VALUE;
            else if (name1 == null) result = LEFT_VALUE;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
            }
            return result;
        }
    }

    /**
     * Compares next-birthday dates through the strings Event.toDate returns rather than the dates
     * themselves, so the order follows the lexicographic order of those strings. Undated entries
     * sort last, and two undated entries compare by type and then display name.
     */
    static public class byBirthdayDateAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {
            int result = EQUAL_ARGUMENT;
            LocalDate birthday0 = first.getNextBirthday();
            LocalDate birthday1 = second.getNextBirthday();
            if ((birthday0 == null) && (birthday1 == null)) {
                result = first.getType().compareTo(second.getType());
                if (result == EQUAL_ARGUMENT) result = byDisplayNameAsc.compare(first, second);
            } else {
                if (birthday0 == null) result = RIGHT_VALUE;
                else {
                    if (birthday1 == null) result = LEFT_VALUE;
                    else {
                        String date0 = Event.toDate(birthday0);
                        String date1= Event.toDate(birthday1);
                        result = date0.compareTo(date1);
                        if (result == EQUAL_ARGUMENT) {
                            result = first.getType().compareTo(second.getType());
                            if (result == EQUAL_ARGUMENT) result = byDisplayNameAsc.compare(first, second);
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * A smaller getAge sorts first. Equal ages go to byDisplayNameAsc, which brings in its own
     * type tie-break.
     */
    static public class byAgeAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {

            int age0 = first.getAge();
            int age1 = second.getAge();
            int result;

            if (age0 == age1) result = byDisplayNameAsc.compare(first, second);
            else {
                if (age0 < age1) result = LEFT_VALUE;
                else result = RIGHT_VALUE;
            }
            return result;

        }
    }

    /**
     * Negates the complete ascending birthday-date result, so null placement and every tie-break
     * are reversed along with the dates.
     */
    static public class byBirthdayDateDescending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {
            int result = byBirthdayDateAsc.compare(first, second);
            return -result;
        }
    }

    /**
     * Unlike the other descending orders, this reverses only the age key and keeps the tie-break
     * ascending. Ages 40 and 30 give 40 first, while two people aged 30 stay in A-to-Z
     * display-name order.
     */
    static public class byAgeDescending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface first, EventSortingInterface second) {

            int age0 = first.getAge();
            int age1 = second.getAge();
            int result;

            if (age0 == age1) result = byDisplayNameAsc.compare(first, second);
            else {
                if (age0 < age1) result = RIGHT_VALUE;
                else result = LEFT_VALUE;
            }
            return result;

        }
    }

}
