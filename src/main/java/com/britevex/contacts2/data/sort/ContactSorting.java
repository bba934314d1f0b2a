/*
 * Keeps the chosen contact sort order as one of three key strings and hands out the matching
 * comparator. The display-name, family-name and given-name comparators are shared static
 * instances, and each sorts null names last and ignores case. The family and given comparators
 * break ties through each other's compareWithoutFallback, so neither call loops back into the
 * other.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.displayname.DisplayNameInterface;

import java.util.Comparator;

public class ContactSorting {
    /**
     * selected holds one of these keys, and getSelectedIndex and getComparator match on them with
     * equals.
     */
    public static String BY_DISPLAY_NAME_ASC = "byDisplayNameAscending";
    public static String BY_FAMILY_NAME_ASC = "byFamilyNameAscending";
    public static String BY_GIVEN_NAME_ASC = "byGivenNameAscending";


    public static class byDisplayNameAscending implements Comparator<DisplayNameInterface> {
        @Override
        public int compare(DisplayNameInterface lhs, DisplayNameInterface rhs) {
            int result;
            String diplayName0 = lhs.getDisplayName();
            String diplayName1 = rhs.getDisplayName();

            if (diplayName0==null && diplayName1==null) {
                result = 0;
            } else if (diplayName0==null) {
                result = 1;
            } else if (diplayName1==null) {
                result = -1;
            } else {
                diplayName0 = diplayName0.toLowerCase();
                diplayName1 = diplayName1.toLowerCase();
                // Returns the raw compareTo difference, not -1/0/1, and lowercases with the
                // default locale, unlike the top-level ByDisplayNameAscending.
                result = diplayName0.compareTo(diplayName1);
            }
            return result;
        }
    }

    public static class byGivenNameAscending implements Comparator<DisplayNameInterface> {

        @Override
        public int compare(DisplayNameInterface lhs, DisplayNameInterface rhs) {
            int result;
            String name0 = lhs.getGivenName();
            String name1 = rhs.getGivenName();
            if (name0==null && name1==null)
                result = 0;
            else if (name0==null)
                result = 1;
            else if (name1==null)
                result = -1;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
                // Given names that tie after lowercasing, such as "ann" and "Ann", leave the
                // family name to decide; no further tie-break follows.
                if (result==0)
                    result = byFamilyNameAsc.compareWithoutFallback(lhs,rhs);
            }
            return result;
        }

        /**
         * Compares given names only, with no tie-break, so byFamilyNameAscending can call it
         * without bouncing back into the family comparison.
         */
        public int compareWithoutFallback(DisplayNameInterface lhs, DisplayNameInterface rhs) {
            int result;
            String name0 = lhs.getGivenName();
            String name1 = rhs.getGivenName();
            if (name0==null && name1==null)
                result = 0;
            else if (name0==null)
                result = 1;
            else if (name1==null)
                result = -1;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
            }
            return result;
        }
    }

    public static class byFamilyNameAscending implements Comparator<DisplayNameInterface>
    {
        @Override
        public int compare(DisplayNameInterface lhs, DisplayNameInterface rhs) {
            // Family name decides first; the given name decides only when family names tie or both
            // are null.
            final int result = compareWithoutFallback(lhs, rhs);
            if (result==0)
                return byGivenNameAsc.compareWithoutFallback(lhs, rhs);
            else
                return result;
        }

        public int compareWithoutFallback(DisplayNameInterface lhs, DisplayNameInterface rhs) {
            int result;
            String name0 = lhs.getFamilyName();
            String name1 = rhs.getFamilyName();
            if (name0==null && name1==null)
                result = 0;
            else if (name0==null)
                result = 1;
            else if (name1==null)
                result = -1;
            else {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
            }
            return result;
        }
    }

    static byDisplayNameAscending byDisplayNameAsc = new byDisplayNameAscending();
    static byGivenNameAscending byGivenNameAsc = new byGivenNameAscending();
    static byFamilyNameAscending byFamilyNameAsc = new byFamilyNameAscending();

    /**
     * Defaults to display-name order and must stay non-null, because the getters call equals on
     * it.
     */
    String selected = BY_DISPLAY_NAME_ASC;

    public String getSelected() {
        return selected;
    }

    /**
     * Maps 0, 1 and 2 to display, family and given name; any other value leaves the current choice
     * unchanged.
     */
    public void select(int which) {
        switch(which) {
            case 0: selected=BY_DISPLAY_NAME_ASC;break;
            case 1: selected=BY_FAMILY_NAME_ASC;break;
            case 2: selected=BY_GIVEN_NAME_ASC;break;
        }
    }

    /**
     * Inverse of select; a key that matches none of the three strings, which setSelected allows,
     * reports index 0.
     */
    public int getSelectedIndex() {
        int selectedIndex = 0;
        if (selected.equals(BY_DISPLAY_NAME_ASC)) {
            selectedIndex = 0; }
        else if (selected.equals(BY_FAMILY_NAME_ASC)) {
            selectedIndex = 1; }
        else if (selected.equals(BY_GIVEN_NAME_ASC)) {
            selectedIndex = 2; }

        return selectedIndex;
    }

    /**
     * Returns a shared instance rather than a new one, and falls back to display-name order for an
     * unknown key.
     */
    public Comparator<DisplayNameInterface> getComparator() {
        return
                selected.equals(BY_DISPLAY_NAME_ASC) ? byDisplayNameAsc :
                        selected.equals(BY_FAMILY_NAME_ASC) ? byFamilyNameAsc :
                                selected.equals(BY_GIVEN_NAME_ASC) ? byGivenNameAsc :
                                byDisplayNameAsc;

    }

    /**
     * Accepts any string without checking; getSelectedIndex and getComparator treat an unknown key
     * as display-name order.
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }
}
