/*
 * Declares an empty interface with no methods.
 */
package com.britevex.timing;

public interface TimingTaskResultInterface {
}
