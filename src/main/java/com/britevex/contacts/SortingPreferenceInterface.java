/*
 * Declares no methods, so implementing it only marks a class with this type.
 */
package com.britevex.contacts;

public interface SortingPreferenceInterface {
}
