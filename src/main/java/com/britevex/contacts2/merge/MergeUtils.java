/*
 * Returns target unless it is null, in which case it returns source.
 */
package com.britevex.contacts2.merge;

public class MergeUtils
{
	public static String overwriteNull(String target, String source) { if (target==null) return source; else return target; }
}
