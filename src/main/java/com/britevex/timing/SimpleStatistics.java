/*
 * Adds long samples into a count, a sum and the smallest and largest value, so a named statistic
 * can report min, mean and max without keeping the samples.
 */
package com.britevex.timing;

/**
 * Minimum, mean and maximum of named samples. Without samples all three are 0.
 */
public class SimpleStatistics {
	private final String name;
	private long count = 0;
	private long sum = 0;
	private long min = 0;
	private long max = 0;

	public SimpleStatistics(String name) {
		this.name = name;
	}

	/**
	 * The first sample sets both min and max despite their 0 start; samples 5, 2 and 9 give min 2,
	 * max 9 and mean 16/3 ≈ 5.33.
	 */
	public void add(long value) {
		if (count == 0 || value < min) min = value;
		if (count == 0 || value > max) max = value;
		sum += value;
		count++;
	}

	public String getName() {
		return name;
	}

	public long getMin() {
		return min;
	}

	public double getMean() {
		if (count == 0) return 0;
		return (double) sum / count;
	}

	public long getMax() {
		return max;
	}
}
