/*
 * Gives friend lists their own sorting type with EventSorting's behaviour unchanged.
 */
package com.britevex.fb;

import com.britevex.contacts.sorting.EventSorting;

public class FriendSorting extends EventSorting {
}
