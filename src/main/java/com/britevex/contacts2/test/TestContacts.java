/*
 * Holds a single static AndroidContactTestInterface shared by all callers, which tests set and
 * clear.
 */
package com.britevex.contacts2.test;

import com.britevex.contacts2.data.local.ProfilePicture;

public class TestContacts
{
    private static AndroidContactTestInterface testInterface = null;

    public static boolean hasTestInterface()
    {
        return testInterface != null;
    }

    public static AndroidContactTestInterface getTestInterface()
    {
        return testInterface;
    }

    public static void setTestInterface(AndroidContactTestInterface testInterface)
    {
        TestContacts.testInterface = testInterface;
    }

    public static void clearTestInterface()
    {
        TestContacts.testInterface = null;
    }

    /**
     * Requires a test interface to be set first, because with none the call throws
     * NullPointerException.
     */
    public static ProfilePicture getProfilePicture(long localPhotoId)
    {
        return testInterface.getProfilePicture(localPhotoId);
    }
}
