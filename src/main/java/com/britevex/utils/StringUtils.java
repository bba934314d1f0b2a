/*
 * Null-tolerant string comparison and null-to-empty conversion.
 */
package com.britevex.utils;

public class StringUtils {

	/**
	 * Two nulls count as equal and one null as unequal; otherwise compareTo decides, matching
	 * equals.
	 */
	public static boolean areEqual(String left, String right) {
		boolean result=true;
		
		if ((left != null) || (right != null))
		{
			if (left == null)
				result = false;
			else
			if (right == null)
				result = false;
			else
			{
				int i = left.compareTo(right);
				if (i != 0)
					result = false;
			}
		}
		
		return result;
	}

	public static String ensureNotNull(String text) {
		String result = "";
		if (text != null)
			result = text;
		
		return result;
	}

}
