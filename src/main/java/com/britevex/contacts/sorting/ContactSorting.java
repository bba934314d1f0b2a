/*
 * Keeps the chosen contact sort order as a key string, converts it to and from the positions 0 to
 * 2 of the option texts, and returns a matching comparator. Each comparator lowercases the names
 * before comparing them and puts null names after non-null ones. The family-name and given-name
 * orders use each other's compareWithoutFallback to break ties.
 */
package com.britevex.contacts.sorting;

import android.content.res.Resources;

import com.britevex.BirthdayBase.R;
import com.britevex.contacts.DisplayNameInterface;

import java.util.Comparator;

public class ContactSorting {
    /**
     * Key strings stored in selected; they are compared with equals, not by identity.
     */
    static public String BY_DISPLAY_NAME_ASC = "byDisplayNameAscending";
    static public String BY_FAMILY_NAME_ASC = "byFamilyNameAscending";
    static public String BY_GIVEN_NAME_ASC = "byGivenNameAscending";

    /**
     * Shared comparator instances, also used by the family-name and given-name comparators to
     * break ties.
     */
    static byDisplayNameAscending byDisplayNameAsc = new byDisplayNameAscending();
    static byGivenNameAscending byGivenNameAsc = new byGivenNameAscending();
    static byFamilyNameAscending byFamilyNameAsc = new byFamilyNameAscending();

    String selected = BY_DISPLAY_NAME_ASC;

    public String getSelected() {
        return this.selected;
    }

    /**
     * Indices must match the order of getTexts; any other value leaves the current selection
     * unchanged.
     */
    public void select(int index) {
        switch(index) {
            case 0:
                this.selected = ContactSorting.BY_DISPLAY_NAME_ASC;
                break;
            case 1:
                this.selected = ContactSorting.BY_FAMILY_NAME_ASC;
                break;
            case 2:
                this.selected = ContactSorting.BY_GIVEN_NAME_ASC;
                break;
        }
    }

    /**
     * A key that matches none of the constants maps to index 0.
     */
    public int getSelectedIndex() {
        int index = 0;
        if (this.selected.equals(BY_DISPLAY_NAME_ASC))
            index = 0;
        else if (this.selected.equals(BY_FAMILY_NAME_ASC))
            index = 1;
        else if (this.selected.equals(BY_GIVEN_NAME_ASC))
            index = 2;

        return index;
    }

    /**
     * An unknown key falls back to the display-name comparator, consistent with getSelectedIndex
     * returning 0.
     */
    public Comparator<DisplayNameInterface> getComparator() {
        return
                (this.selected.equals(BY_DISPLAY_NAME_ASC)) ? byDisplayNameAsc :
                        (this.selected.equals(BY_FAMILY_NAME_ASC)) ? byFamilyNameAsc :
                                (this.selected.equals(BY_GIVEN_NAME_ASC)) ? byGivenNameAsc :
                                        byDisplayNameAsc;
    }

    /**
     * Position in this array is the index used by select and getSelectedIndex.
     */
    public String[] getTexts(Resources res) {
        String[] texts = {
                res.getString(R.string.event_sorting_by_display_name_asc),
                res.getString(R.string.event_sorting_by_family_name_asc),
                res.getString(R.string.event_sorting_by_given_name_asc)
        };

        return texts;
    }

    /**
     * Accepts any string without checking it; an unknown key behaves like the display-name order.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    public static class byDisplayNameAscending implements Comparator<DisplayNameInterface> {
        @Override
        public int compare(DisplayNameInterface left, DisplayNameInterface right) {

            String diplayName0 = left.getDisplayName();
            String diplayName1 = right.getDisplayName();

            int result;

            // Null names sort last: a null left name returns 1, so left goes after right.
            if ((diplayName0 == null) && (diplayName1 == null))
                result = 0;
            else if (diplayName0 == null)
                result = 1;
            else if (diplayName1 == null)
                result = -1;
            else {
                // Lowercasing makes "anna" and "Anna" equal, so their order comes down to
                // compareTo on the same string.
                diplayName0 = diplayName0.toLowerCase();
                diplayName1 = diplayName1.toLowerCase();

                result = diplayName0.compareTo(diplayName1);
            }

            return result;
        }
    }

    public static class byFamilyNameAscending implements Comparator<DisplayNameInterface> {
        @Override
        public int compare(DisplayNameInterface left, DisplayNameInterface right){
            // Family name first, then given name as a tie-breaker: "Smith, Anna" vs "smith, Bob"
            // gives 0 on family name, then "anna" < "bob", so Anna comes first.
            int result = compareWithoutFallback(left,right);

            if (result == 0)
                result = byGivenNameAsc.compareWithoutFallback(left, right);

            return result;
        }

        /**
         * Family-name-only comparison with no tie-breaker, so the given-name comparator can call
         * it without the two calling each other back and forth.
         */
        public int compareWithoutFallback(DisplayNameInterface left, DisplayNameInterface right) {

            String name0 = left.getFamilyName();
            String name1 = right.getFamilyName();

            int result;

            if ((name0 == null) && (name1 == null))
                result = 0;
            else if (name0 == null)
                result = 1;
            else if (name1 == null)
                result = -1;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();

                result = name0.compareTo(name1);
            }

            return result;
        }
    }

    public static class byGivenNameAscending implements Comparator<DisplayNameInterface> {
        @Override
        public int compare(DisplayNameInterface left, DisplayNameInterface right) {

            String name0 = left.getGivenName();
            String name1 = right.getGivenName();

            int result;

            if ((name0 == null) && (name1 == null))
                result = 0;
            else if (name0 == null)
                result = 1;
            else if (name1 == null)
                result = -1;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();

                result = name0.compareTo(name1);

                // Equal given names are ordered by family name. This is not reached when either
                // given name is null, so null names are not broken further.
                if (result == 0)
                    result = byFamilyNameAsc.compareWithoutFallback(left, right);
            }

            return result;
        }

        /**
         * Given-name-only comparison, used as the tie-breaker of the family-name order.
         */
        public int compareWithoutFallback(DisplayNameInterface left, DisplayNameInterface right) {

            String name0 = left.getGivenName();
            String name1 = right.getGivenName();

            int result;

            if ((name0 == null) && (name1 == null))
                result = 0;
            else if (name0 == null)
                result = 1;
            else if (name1 == null)
                result = -1;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();

                result = name0.compareTo(name1);
            }

            return result;
        }
    }
}
