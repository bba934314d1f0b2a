/*
 * Callback through which LocalContact reports whether its name fields form a valid name.
 */
package com.britevex.birthday.localcontact;

public interface StructuredNamesAreOk
{
    public void namesAreOk( boolean areOk );
}
