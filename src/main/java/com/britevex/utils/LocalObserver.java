package com.britevex.utils;

/**
 * Only the log tag of MethodCall's errors.
 */
public class LocalObserver {
}
