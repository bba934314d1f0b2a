/*
 * Rebuilds a contact's shown name from its given, middle and family parts in a chosen order, or
 * keeps the original display name under DEFAULT. The order can be set directly, from its enum name
 * or from a list index. updateName reads the parts through DisplayNameInterface and writes the
 * result back.
 */
package com.britevex.contacts;

public class DisplayName {
    public enum Setup {
        DEFAULT,
        GIVEN_MIDDLE_FAMILY,
        FAMILY_GIVEN_MIDDLE
    }

    /**
     * Starts as DEFAULT, so convert passes the original name through until an order is set.
     */
    Setup structure = Setup.DEFAULT;

    public void updateName(DisplayNameInterface e)
    {
        String given = e.getGivenName();
        String middle = e.getMiddleName();
        String family = e.getFamilyName();
        String display = e.getOriginalDisplayName();

        String newName = convert(given,middle,family,display);

        e.setDisplayName(newName);
    }

    /**
     * Joins the parts with single spaces and skips an empty middle name: given G, empty middle and
     * family F gives "G F" or "F G". Trimming drops the stray space left by an empty given name,
     * and an all-empty result falls back to display. middle must be non-null for the non-default
     * orders.
     */
    public String convert(String given,String middle,String family,String display)
    {
        String result = display;
        if (structure!=Setup.DEFAULT)
        {
            if (structure==Setup.GIVEN_MIDDLE_FAMILY)
            {
                result = given;
                if (middle.length()>0)
                    result += " "+middle;
                result += " "+family;
            }
            else if (structure==Setup.FAMILY_GIVEN_MIDDLE)
            {
                result = family+" "+given;
                if (middle.length()>0)
                    result += " "+middle;
            }
            result = result.trim();

            if (result.equals(""))
                result = display;
        }

        return result;
    }

    public Setup getStructure() {
        return structure;
    }

    public void setStructure(Setup structure) {
        this.structure = structure;
    }

    /**
     * Matches the enum constant names exactly. An unrecognised string leaves the current order
     * unchanged, and name must be non-null.
     */
    public void updateFromString(String name) {

        if (name.equals(Setup.DEFAULT.toString()) )
            structure = Setup.DEFAULT;
        else if (name.equals(Setup.GIVEN_MIDDLE_FAMILY.toString()))
            structure = Setup.GIVEN_MIDDLE_FAMILY;
        else if (name.equals(Setup.FAMILY_GIVEN_MIDDLE.toString()))
            structure =  Setup.FAMILY_GIVEN_MIDDLE;
    }

    /**
     * Indexes 0, 1 and 2 follow the enum's declaration order; any other index leaves the order
     * unchanged.
     */
    public void updateFromIndex(int index)
    {
        switch (index)
        {
            case 0:
                structure = Setup.DEFAULT;
                break;
            case 1:
                structure = Setup.GIVEN_MIDDLE_FAMILY;
                break;
            case 2:
                structure = Setup.FAMILY_GIVEN_MIDDLE;
                break;

        }
    }
}
