/*
 * Lets a step report how many milliseconds a labelled operation took.
 */
package com.britevex.contacts2.tasks;

public interface TimingInterface
{
    public void publishTimeInMS(String description, long elapsedTimeInMS);    
}
