package com.jh.config;

/**
 * One ad platform's entry in an ad placement's config.
 */
public class AdzConfig {
    public int platId;
}
