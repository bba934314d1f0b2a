/*
 * Pairs a count statistic with the timing statistic shown beside it.
 */
package com.britevex.timing;

public class TimingData {
	public SimpleStatistics count;
	public SimpleStatistics statistic;
}
