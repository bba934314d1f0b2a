/*
 * Declares a public class with no fields or methods.
 */
package com.britevex.birthday.localcontact.backup;

public class ImportFromDisc {
}
