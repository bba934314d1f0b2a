/*
 * Named -1/0/1 comparator results, plus toResult, which collapses any compareTo value to one of
 * them.
 */
package com.britevex.contacts2.data.sort;

public class ComparisonResult {
    public static int LEFT_VALUE = -1,EQUAL_ARGUMENT = 0,RIGHT_VALUE = 1;

    public static int toResult(int result) {
        return (result<0 ? LEFT_VALUE :
                result>0 ? RIGHT_VALUE :
                        EQUAL_ARGUMENT);

    }
}
