package com.britevex.utils;

import java.util.Random;

/**
 * Random names made of letters, such as "Abcdefgh" for length 8.
 */
public class RandomName {
	private Random random = new Random();

	/**
	 * A capital letter followed by length-1 lowercase letters.
	 */
	public String generateName(int length) {
		StringBuilder name = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char letter = (char) ('a' + random.nextInt(26));
			if (i == 0) letter = Character.toUpperCase(letter);
			name.append(letter);
		}
		return name.toString();
	}
}
