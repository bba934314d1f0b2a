/*
 * Orders contacts by getAndroidContactId, smallest first; explicit comparisons avoid the overflow
 * that subtracting two longs and casting to int could cause.
 */
package com.britevex.contacts2.data.sort;

import com.britevex.contacts2.Contact;

import java.util.Comparator;

public class ByRawContactId implements Comparator<Contact> {
    @Override
    public int compare(Contact lhs, Contact rhs) {
        long lhsRawContactId = lhs.getAndroidContactId();
        long rhsRawContactId = rhs.getAndroidContactId();

        return (lhsRawContactId==rhsRawContactId?0 :
                lhsRawContactId<rhsRawContactId? -1 : 1);
    }
}
