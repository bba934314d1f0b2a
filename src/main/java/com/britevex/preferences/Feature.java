/*
 * Declares an empty class with no fields or methods.
 */
package com.britevex.preferences;

public class Feature {}
