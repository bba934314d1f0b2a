package com.britevex.base;

/**
 * Measures the wall-clock time since it was created.
 */
public class SimpleTimer {
    private final long startedAt = System.currentTimeMillis();

    public long durationInMS() {
        return System.currentTimeMillis() - startedAt;
    }
}
