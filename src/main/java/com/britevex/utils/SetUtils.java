/*
 * Converts between String arrays, HashSets, ArrayLists and primitive long arrays by plain
 * iteration. Output order follows the source set's iteration order, which a HashSet does not fix.
 */
package com.britevex.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SetUtils {
    public static HashSet<String> toSet(String[] data) {
        // Sized to the array length; duplicate strings collapse, so {a, a, b} gives a two-element
        // set.
        HashSet<String> result = new HashSet<String>(data.length);
        add(result,data);

        return result;
    }

    public static void add(HashSet<String> set, String[] data) {
        if (data != null)
            for (String element: data)
                set.add(element);
    }

    public static long[] toLongArray(Set<Long> set) {
        long[] result = new long[set.size()];

        int index = 0;
        for (Long val: set)
            result[index++] = val;

        return result;
    }

    public static ArrayList<String> toArrayList(Set<String> set) {
        ArrayList<String> result = new ArrayList<String>(set.size());

        for (String entry: set)
            result.add(entry);

        return result;
    }

    /**
     * Returns null rather than an empty array when texts is null.
     */
    public static String[] toArray(Set<String> texts) {
        String[] result = null;
        if (texts != null)
        {
            result = new String[texts.size()];
            int index = 0;
            for (String text:texts)
                result[index++] = text;
        }
        return result;
    }
}
