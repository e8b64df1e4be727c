/*
 * Public static fields hold the app's constants: an ANR monitor switch and delay, a share mode,
 * and ad platform switches and Chartboost app values.
 */
package com.weltaria.ad;

/**
 * The app's constants, read by name through ConstantProvider.
 */
public class AdsConstant {
    public static boolean enableAnrMonitor = false;
    public static int anrMonitorDelaySec = 25;
    public static int ShareMode = 2;
    public static boolean appLovinEnable = true;
    public static String chartboostAppId = "weltaria-chartboost-app";
    public static String chartboostAppSignature = "weltaria-chartboost-signature";
}
