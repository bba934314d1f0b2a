/*
 * Mutable static settings that Date's parsers read: slash-date field order and minimum accepted
 * year.
 */
package com.britevex.jodadateutils;

public class DateDefinitions
{

    public static boolean MONTH_DAY = true;
    public static int MINIMUM_YEAR = 1860;
}
