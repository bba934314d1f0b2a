package com.britevex.contacts;

/**
 * Plain holder for one postal address with public, unchecked fields.
 */
public class Postal {
    public String address;
    public String type;    // Type of address
    public int typeId;     // Type of address as number
}
