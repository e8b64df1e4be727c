package com.weltaria.game;

/**
 * The app's build constants as an Android build would generate them for this package. A null
 * COMMON_VERSION keeps the constants class as the source.
 */
public final class BuildConfig {
    public static final Integer COMMON_VERSION = null;
    public static final int ShareMode = 1;
}
