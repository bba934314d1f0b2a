package com.britevex.contacts2;

/**
 * Indicates where a contact's data comes from.
 */

public enum ContactDataSource {
    /**
     * Enum constants are singletons, so values can be compared with ==.
     */
    ANDROID, LOCAL
}
