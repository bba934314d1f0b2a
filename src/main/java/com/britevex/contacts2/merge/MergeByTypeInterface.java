/*
 * Exposes a type and a comparison string used to detect duplicate entries.
 */
package com.britevex.contacts2.merge;

public interface MergeByTypeInterface
{
    String getMergeData();
    int getType();
}
