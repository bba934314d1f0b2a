/*
 * Orders display-name holders alphabetically, ignoring case, and normalises each result to -1, 0
 * or 1 through ComparisonResult.
 */
package com.britevex.contacts2.data.sort;

import android.annotation.SuppressLint;

import com.britevex.contacts2.displayname.DisplayNameInterface;

import java.util.Comparator;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class ByDisplayNameAscending implements Comparator<DisplayNameInterface> {
    @Override
    public int compare(DisplayNameInterface lhs, DisplayNameInterface rhs) {
        int result;
        String diplayName0 = lhs.getDisplayName();
        String diplayName1 = rhs.getDisplayName();

        // Null names sort after all non-null ones, and two nulls count as equal.
        if (diplayName0==null && diplayName1==null) {
            result = ComparisonResult.EQUAL_ARGUMENT;
        } else if (diplayName0==null) {
            result = ComparisonResult.RIGHT_VALUE;
        } else if (diplayName1==null) {
            result = ComparisonResult.LEFT_VALUE;
        } else {
            // Locale.US keeps lowercasing the same on every device, so a locale with special case
            // rules cannot change the order.
            diplayName0 = diplayName0.toLowerCase(Locale.US);
            diplayName1 = diplayName1.toLowerCase(Locale.US);
            int comparison = diplayName0.compareTo(diplayName1);
            result =ComparisonResult.toResult(comparison);
        }
        return result;
    }
}
