/*
 * Tracks which of three name orderings is chosen and hands out the matching comparator. The choice
 * is stored as one of the BY_* strings: select and getSelectedIndex map it to and from a list
 * position, getTexts supplies labels in that same order, and getComparator returns one of the
 * shared static comparators. The given-name and family-name comparators fall back on each other
 * when their main names tie, and all three put null names after non-null ones.
 */
package com.britevex.contacts;

import android.content.res.Resources;

import com.britevex.BirthdayBase.R;

import java.util.Comparator;

public class ContactSorting
{
    /**
     * Shared stateless instances; the given-name and family-name comparators reach each other
     * through these fields for tie-breaking.
     */
    static byDisplayNameAscending byDisplayNameAsc = new byDisplayNameAscending();
    static byGivenNameAscending byGivenNameAsc = new byGivenNameAscending();
    static byFamilyNameAscending byFamilyNameAsc = new byFamilyNameAscending();


    public static String BY_DISPLAY_NAME_ASC = "byDisplayNameAscending";
    public static String BY_GIVEN_NAME_ASC = "byGivenNameAscending";
    public static String BY_FAMILY_NAME_ASC = "byFamilyNameAscending";

    String selected = BY_DISPLAY_NAME_ASC;

    public String getSelected()
    {    return selected;    }

    /**
     * Position 1 is family name and 2 is given name, as in getTexts; any other index leaves the
     * selection unchanged.
     */
    public void select( int index )
    {
        switch (index)
        {
            case 0: selected = BY_DISPLAY_NAME_ASC; break;
            case 1: selected = BY_FAMILY_NAME_ASC; break;
            case 2: selected = BY_GIVEN_NAME_ASC; break;
        }
    }

    public int getSelectedIndex()
    {
        // An unrecognised key, e.g. one passed to setSelected, maps to 0.
        int result = 0;

        if (selected.equals(BY_DISPLAY_NAME_ASC))
            result = 0;
        else if (selected.equals(BY_FAMILY_NAME_ASC))
            result = 1;
        else if (selected.equals(BY_GIVEN_NAME_ASC))
            result = 2;

        return result;
    }

    public Comparator<DisplayNameInterface> getComparator()
    {
        Comparator<DisplayNameInterface> result;

        // Unknown keys fall back to display-name order, matching getSelectedIndex.
        if (selected.equals(BY_DISPLAY_NAME_ASC))
            result = byDisplayNameAsc;
        else if (selected.equals(BY_FAMILY_NAME_ASC))
            result = byFamilyNameAsc;
        else if (selected.equals(BY_GIVEN_NAME_ASC))
            result = byGivenNameAsc;
        else
            result = byDisplayNameAsc;

        return result;
    }


    public String[] getTexts( Resources res )
    {
        // Label order must stay in step with the indices in select and getSelectedIndex.
        String[] texts = { res.getString(R.string.event_sorting_by_display_name_asc),
                res.getString(R.string.event_sorting_by_family_name_asc),
                res.getString(R.string.event_sorting_by_given_name_asc)};
        return  texts;
    }

    public void setSelected( String value )
    {
        // Stored as given, with no check against the BY_* keys; unknown values are handled by the
        // fallbacks in getSelectedIndex and getComparator.
        selected = value;
    }


    
    public static class byDisplayNameAscending implements Comparator<DisplayNameInterface>
    {
        public int compare(DisplayNameInterface first, DisplayNameInterface second )
        {
            String diplayName0 = first.getDisplayName();
            String diplayName1 = second.getDisplayName();

            int result;
            // Null sorts last: a null first name yields 1, and a null second name yields -1.
            if ((diplayName0 == null) && (diplayName1 == null))
                result = 0;
            else if (diplayName0 == null)
                result = 1;
            else if (diplayName1 == null)
                result = -1;
            else
            {
                // Lowercasing with the default locale makes the order case-insensitive before the
                // char-by-char compare, so "anna" precedes "Bob".
                diplayName0 = diplayName0.toLowerCase();
                diplayName1 = diplayName1.toLowerCase();
                result = diplayName0.compareTo(diplayName1);
            }
            return result;
        }
    }
    

    public static class byGivenNameAscending implements Comparator<DisplayNameInterface>
    {
        public int compare(DisplayNameInterface first, DisplayNameInterface second )
        {
            String name0 = first.getGivenName();
            String name1 = second.getGivenName();

            int result;
            // Two null given names count as a tie here without going on to the family-name check,
            // unlike equal non-null names.
            if ((name0 == null) && (name1 == null))
                result = 0;
            else if (name0 == null)
                result = 1;
            else if (name1 == null)
                result = -1;
            else
            {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);

                // Equal given names are ordered by family name alone, e.g. Ann Lee precedes Ann
                // Moss.
                if (result == 0)
                {
                    result = byFamilyNameAsc.compareWithoutFallback(first,second);
                }
            }
            return result;
        }

        /**
         * Same null and case rules as compare, but with no tie-breaker, so the family comparator
         * can use it without coming back here.
         */
        public int compareWithoutFallback(DisplayNameInterface first, DisplayNameInterface second )
        {
            String name0 = first.getGivenName();
            String name1 = second.getGivenName();

            int result;
            if ((name0 == null) && (name1 == null))
                result = 0;
            else if (name0 == null)
                result = 1;
            else if (name1 == null)
                result = -1;
            else
            {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);

            }
            return result;
        }

    }



    public static class byFamilyNameAscending implements Comparator<DisplayNameInterface>
    {
        public int compare(DisplayNameInterface first, DisplayNameInterface second )
        {
            // Unlike the given-name comparator, every tie falls back here, including two null
            // family names.
            int result = compareWithoutFallback(first,second);

            if (result == 0)
            {
                // Lee, Ann precedes Lee, Bob; equal given names as well leave the result 0.
                result = byGivenNameAsc.compareWithoutFallback(first, second);
            }

            return result;
        }

        public int compareWithoutFallback(DisplayNameInterface first, DisplayNameInterface second )
        {
            String name0 = first.getFamilyName();
            String name1 = second.getFamilyName();

            int result;
            if ((name0 == null) && (name1 == null))
                result = 0;
            else if (name0 == null)
                result = 1;
            else if (name1 == null)
                result = -1;
            else
            {
                name0 = name0.toLowerCase();
                name1 = name1.toLowerCase();
                result = name0.compareTo(name1);
                
            }
            return result;
        }

    }


    
}
