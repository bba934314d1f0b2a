package com.britevex.utils;

public class MathUtils {
	/**
	 * Rounds to the nearest int, so 299.6f gives 300.
	 */
	public static int toInt(float value) {
		return Math.round(value);
	}
}
