package com.britevex.database.settings;

/**
 * The same setting under the package the import screen names.
 */
public class LocalContactsPreference extends com.britevex.localcontacts.settings.LocalContactsPreference {
}
