package com.utils;

/**
 * How an ad platform is chosen.
 */
public enum AdsBidType {
}
