/*
 * Supplies comparators for event lists in nine sort orders, chosen by index through getComparator.
 * The date orders compare each event's next birthday, either by day count or by formatted date,
 * and break ties by event type and then display name. The name orders lowercase names, sort nulls
 * last, and then fall back to the other name part and the event type. The age orders fall back to
 * display name. Comparators call each other through shared static instances, and
 * compareWithoutFallback keeps the name comparators from calling back into each other.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.data.Event;
import com.britevex.jodadateutils.Date;

import java.util.Comparator;
import java.util.Locale;

import org.joda.time.LocalDate;

public class EventSorting {
    /**
     * These values are the indices getComparator switches on, so renumbering one changes which
     * order a given index selects.
     */
    public static final int
            INDEX_BY_NEXT_OCCURENCE_ASC = 0,
            INDEX_BY_NEXT_OCCURENCE_DESC = 1,

    INDEX_BY_BIRTHDAY_ASC = 2,
            INDEX_BY_BIRTHDAY_DESC = 3,

    INDEX_BY_DISPLAY_NAME_ASC = 4,

    INDEX_BY_FAMILY_NAME_ASC = 5,
            INDEX_BY_GIVEN_NAME_ASC = 6,
            INDEX_BY_AGE_ASC = 7,
            INDEX_BY_AGE_DESC = 8;

    /**
     * An event with no next date sorts after one that has a date, and two missing dates count as
     * equal. The day counts are compared only when both dates exist; for example, 3 days against
     * 40 gives LEFT_VALUE.
     */
    public static int compareDaysUntilNextOccurence(LocalDate leftNextBirthday, LocalDate rightNextBirthday, int leftDaysUntilNextOccurence, int rightDaysUntilNextOccurence) {
        if ((leftNextBirthday==null) && (rightNextBirthday==null))
            return ComparisonResult.EQUAL_ARGUMENT;
        else if (leftNextBirthday==null)
            return ComparisonResult.RIGHT_VALUE;
        else if (rightNextBirthday==null)
            return ComparisonResult.LEFT_VALUE;
        else
            return (leftDaysUntilNextOccurence ==rightDaysUntilNextOccurence? ComparisonResult.EQUAL_ARGUMENT :
                    leftDaysUntilNextOccurence <rightDaysUntilNextOccurence? ComparisonResult.LEFT_VALUE : ComparisonResult.RIGHT_VALUE);

    }

    /**
     * Null dates sort last, as in compareDaysUntilNextOccurence. Otherwise both dates are
     * formatted by Date.toLocalDatabaseFormat and compared as text, so the order follows that
     * string form, and the raw compareTo value is returned rather than -1, 0 or 1.
     */
    public static int compareDate(LocalDate leftNextBirthday, LocalDate rightNextBirthday) {

        if ((leftNextBirthday==null) && (rightNextBirthday==null))
            return ComparisonResult.EQUAL_ARGUMENT;
        else if (leftNextBirthday==null)
            return ComparisonResult.RIGHT_VALUE;
        else if (rightNextBirthday==null)
            return ComparisonResult.LEFT_VALUE;
        else {
            final String left =Date.toLocalDatabaseFormat(leftNextBirthday,true);
            final String right = Date.toLocalDatabaseFormat(rightNextBirthday,true);
            return left.compareTo(right);
        }
    }

    /**
     * Builds a new comparator on each call instead of reusing the static instances; any index
     * outside 0 to 8 returns null.
     */
    public static Comparator<EventSortingInterface> getComparator(int which) {
        Comparator<EventSortingInterface> comparator = null;
        switch(which) {
            case INDEX_BY_NEXT_OCCURENCE_ASC: comparator = new byNextOccurenceAscending();break;
            case INDEX_BY_NEXT_OCCURENCE_DESC: comparator = new byNextOccurenceDescending();break;
            case INDEX_BY_BIRTHDAY_ASC: comparator = new byBirthdayDateAscending();break;
            case INDEX_BY_BIRTHDAY_DESC: comparator = new byBirthdayDateDescending();break;
            case INDEX_BY_DISPLAY_NAME_ASC: comparator = new byDisplayNameAscending();break;
            case INDEX_BY_FAMILY_NAME_ASC: comparator = new byFamilyNameAscending();break;
            case INDEX_BY_GIVEN_NAME_ASC: comparator = new byGivenNameAscending();break;
            case INDEX_BY_AGE_ASC: comparator = new byAgeAscending();break;
            case INDEX_BY_AGE_DESC: comparator = new byAgeDescending();break;
        }
        return comparator;
    }

    public static class byNextOccurenceAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            final LocalDate leftNextBirthday = lhs.getNextBirthday();
            final LocalDate rightNextBirthday = rhs.getNextBirthday();

            // Fewer days come first; equal days, or two missing dates, fall back to event type and
            // then display name.
            int result = compareDaysUntilNextOccurence(leftNextBirthday, rightNextBirthday, lhs.getDaysTillNextOccurence(), rhs.getDaysTillNextOccurence());
            if (result == ComparisonResult.EQUAL_ARGUMENT) {
                result =  lhs.getType().compareTo(rhs.getType());
                if (result==ComparisonResult.EQUAL_ARGUMENT)
                    result =  byDisplayNameAsc.compare(lhs,rhs);
            }

            return result;
        }
    }

    static byNextOccurenceAscending byNextOccurenceAsc = new byNextOccurenceAscending();

    public static class byNextOccurenceDescending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            final LocalDate leftNextBirthday = lhs.getNextBirthday();
            final LocalDate rightNextBirthday = rhs.getNextBirthday();

           // Swapping both dates and both day counts reverses the order and also the null
           // handling: an event with no next date now sorts first. For example, a null lhs against
           // a set rhs gives LEFT_VALUE.
           int result =    compareDaysUntilNextOccurence(rightNextBirthday, leftNextBirthday, rhs.getDaysTillNextOccurence(), lhs.getDaysTillNextOccurence());
            if (result==ComparisonResult.EQUAL_ARGUMENT) {
                // The tie-breaks are not swapped, so type and name still run ascending within one
                // day.
                result = lhs.getType().compareTo(rhs.getType());
                if (result==ComparisonResult.EQUAL_ARGUMENT)
                    result =  byDisplayNameAsc.compare(lhs,rhs);
            }

            return result;
        }
    }

    static byNextOccurenceDescending byNextOccurenceDesc = new byNextOccurenceDescending();

    public static class byBirthdayDateAscending implements Comparator<EventSortingInterface> {
        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            final LocalDate leftNextBirthday = lhs.getNextBirthday();
            final LocalDate rightNextBirthday = rhs.getNextBirthday();


            // Orders by the formatted next-birthday date; because compareDate may return any
            // non-zero value, only a zero result triggers the type and name tie-breaks.
            int result =    compareDate(leftNextBirthday, rightNextBirthday);
            if (result==ComparisonResult.EQUAL_ARGUMENT) {
                result = lhs.getType().compareTo(rhs.getType());
                if (result==ComparisonResult.EQUAL_ARGUMENT)
                    result =  byDisplayNameAsc.compare(lhs,rhs);
            }

            return result;
        }
    }

    static byBirthdayDateAscending byBirthdayDateAsc = new byBirthdayDateAscending();

    public static class byBirthdayDateDescending implements Comparator<EventSortingInterface> {

        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            final LocalDate leftNextBirthday = lhs.getNextBirthday();
            final LocalDate rightNextBirthday = rhs.getNextBirthday();

            // Reversing the arguments flips the date order and puts events with no next date
            // first; the tie-breaks stay ascending.
            int result =        compareDate(rightNextBirthday, leftNextBirthday);
            if (result==ComparisonResult.EQUAL_ARGUMENT) {
                result = lhs.getType().compareTo(rhs.getType());
                if (result==ComparisonResult.EQUAL_ARGUMENT)
                    result =  byDisplayNameAsc.compare(lhs,rhs);
            }

            return result;
        }
    }

    static byBirthdayDateDescending byBirthdayDateDesc = new byBirthdayDateDescending();

    public static class byDisplayNameAscending implements Comparator<EventSortingInterface>
    {
        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            int result;
            String leftDiplayName = lhs.getDisplayName();
            String rigtDiplayName = rhs.getDisplayName();

            // Sorts nulls last and ignores case with Locale.US, as the top-level
            // ByDisplayNameAscending does, but keeps the raw compareTo value and separates equal
            // names by event type.
            if ((leftDiplayName)==null && (rigtDiplayName)==null) {
                result = ComparisonResult.EQUAL_ARGUMENT;
            } else if ((leftDiplayName)==null) {
                result = ComparisonResult.RIGHT_VALUE;
            } else if ((rigtDiplayName)==null) {
                result = ComparisonResult.LEFT_VALUE;
            } else {
                leftDiplayName = leftDiplayName.toLowerCase(Locale.US);
                rigtDiplayName = rigtDiplayName.toLowerCase(Locale.US);
                result = leftDiplayName.compareTo(rigtDiplayName);
                // This type tie-break also applies to the age comparators, which call this
                // comparator when ages are equal.
                if (result==ComparisonResult.EQUAL_ARGUMENT) {
                    final Event.Type leftType =lhs.getType();
                    final Event.Type rightType = rhs.getType();
                    result = leftType.compareTo(rightType);
                }
            }
            return result;
        }
    }
    /**
     * Shared instance that the date and age comparators use as their last tie-break.
     */
    static byDisplayNameAscending byDisplayNameAsc = new byDisplayNameAscending();


    public static class byGivenNameAscending implements Comparator<EventSortingInterface> {

        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            int result;
            String name0 = lhs.getGivenName();
            String name1 = rhs.getGivenName();
            if (name0==null && name1==null)
                result = ComparisonResult.EQUAL_ARGUMENT;
            else if (name0==null)
                result = ComparisonResult.RIGHT_VALUE;
            else if (name1==null)
                result = ComparisonResult.LEFT_VALUE;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
                // Equal given names fall back to family name through compareWithoutFallback and
                // then to event type; when both name parts match, the event type decides.
                if (result==ComparisonResult.EQUAL_ARGUMENT)
                    result = byFamilyNameAsc.compareWithoutFallback(lhs, rhs);
                if (result==ComparisonResult.EQUAL_ARGUMENT)
                    result =  lhs.getType().compareTo(rhs.getType());
            }
            return result;
        }

        /**
         * Compares given names only, nulls last, so byFamilyNameAscending can use it as a
         * tie-break without re-entering the family comparison.
         */
        public int compareWithoutFallback(EventSortingInterface lhs, EventSortingInterface rhs) {
            int result;
            String name0 = lhs.getGivenName();
            String name1 = rhs.getGivenName();
            if (name0==null && name1==null)
                result = ComparisonResult.EQUAL_ARGUMENT;
            else if (name0==null)
                result = ComparisonResult.RIGHT_VALUE;
            else if (name1==null)
                result = ComparisonResult.LEFT_VALUE;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
            }
            return result;
        }
    }
    static byGivenNameAscending byGivenNameAsc = new byGivenNameAscending();

    public static class byFamilyNameAscending implements Comparator<EventSortingInterface>
    {
        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            // Family name first, then given name, then event type, each step taken only on a zero
            // result.
            int result = compareWithoutFallback(lhs, rhs);
            if (result==ComparisonResult.EQUAL_ARGUMENT)
                result = byGivenNameAsc.compareWithoutFallback(lhs, rhs);
            if (result==ComparisonResult.EQUAL_ARGUMENT)
                result =  lhs.getType().compareTo(rhs.getType());
            return result;
        }

        /**
         * Compares family names only, with the same null and case rules as the given-name version.
         */
        public int compareWithoutFallback(EventSortingInterface lhs, EventSortingInterface rhs) {
            int result;
            String name0 = lhs.getFamilyName();
            String name1 = rhs.getFamilyName();
            if (name0==null && name1==null)
                result = ComparisonResult.EQUAL_ARGUMENT;
            else if (name0==null)
                result = ComparisonResult.RIGHT_VALUE;
            else if (name1==null)
                result = ComparisonResult.LEFT_VALUE;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
            }
            return result;
        }
    }

    static byFamilyNameAscending byFamilyNameAsc = new byFamilyNameAscending();

    public static class byAgeAscending implements Comparator<EventSortingInterface>
    {
        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            final int leftAge =lhs.getAge();
            final int rightAge =rhs.getAge();
            // Equal ages fall back to display name and then event type; otherwise the smaller age
            // comes first, so 30 against 45 gives LEFT_VALUE.
            if (leftAge==rightAge)
                return byDisplayNameAsc.compare(lhs, rhs);
            else
                return (leftAge<rightAge? ComparisonResult.LEFT_VALUE: ComparisonResult.RIGHT_VALUE);
        }
    }

    static byAgeAscending byAgeAsc = new  byAgeAscending();

    public static class byAgeDescending implements Comparator<EventSortingInterface>
    {
        @Override
        public int compare(EventSortingInterface lhs, EventSortingInterface rhs) {
            final int leftAge =lhs.getAge();
            final int rightAge =rhs.getAge();
            // Mirrors byAgeAscending with the two results swapped, so 45 against 30 gives
            // LEFT_VALUE; equal ages still sort by display name ascending.
            if (leftAge==rightAge)
                return byDisplayNameAsc.compare(lhs, rhs);
            else
                return (leftAge<rightAge? ComparisonResult.RIGHT_VALUE: ComparisonResult.LEFT_VALUE);
        }
    }

    static byAgeDescending byAgeDesc = new  byAgeDescending();

}
