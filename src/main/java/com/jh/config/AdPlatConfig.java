package com.jh.config;

/**
 * One ad platform of a placement: its platform id and its ad ids, comma separated.
 */
public class AdPlatConfig {
    public int platId;
    public String adIdVals;
}
