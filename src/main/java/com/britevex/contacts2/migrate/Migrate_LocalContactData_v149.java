/*
 * Both methods ignore the context and return false, so no migration is ever reported as needed or
 * performed.
 */
package com.britevex.contacts2.migrate;

import android.content.Context;

public class Migrate_LocalContactData_v149
{
    public static boolean isMigrationNecessary(Context context)
    {
        return false;
    }

    public static boolean migrateData(Context context)
    {
        return false;
    }
}
