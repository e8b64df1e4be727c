package com.weltaria.common;

/**
 * App types an app declares under the "AppType" meta-data of its manifest.
 */
public class AppType {
    public static final String SDK = "SDK";
    public static final String COCOS_GAME_APP = "COCOS_GAME_APP";
}
