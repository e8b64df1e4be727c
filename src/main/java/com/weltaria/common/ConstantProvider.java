/*
 * Supplies ad and payment configuration values by key, picking the source on every call. In SDK
 * app mode each getter hands off to the SDK constant reader. Otherwise commonVersion decides: at
 * 1, values are read by reflection from public static fields of fixed ad or pay constant classes;
 * at any other value they come from configCache, which init fills from the app's BuildConfig
 * fields. init must therefore run before the getters for a BuildConfig COMMON_VERSION to take
 * effect, and until then commonVersion stays 1. A key that is not found gives the caller's
 * default.
 */
package com.weltaria.common;

import com.dbtsdk.common.DBTConstantReader;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.DebugLogger;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ConstantProvider {
    static String payConstantClassName = "com.weltaria.ad.PayConstant";
    /**
     * Stays 1 unless init finds a non-null COMMON_VERSION field in BuildConfig; any other value
     * sends non-SDK lookups to configCache.
     */
    public static int commonVersion = 1;
    static String adsConstantClassName = "com.weltaria.ad.AdsConstant";

    /**
     * Maps field name to value for every public field of BuildConfig; only loadBuildConfig writes
     * it.
     */
    private final static Map<String, Object> configCache = new HashMap<String, Object>();

    public static void init(){
        loadBuildConfig();
    }

    private static void loadBuildConfig(){
        try {
            // The class name is built from the app's real package name; if it is not found, the
            // exception is only printed, the cache stays empty and commonVersion stays 1.
            Class<?> c = Class.forName(CommonUtil.getAppRealPkgName(UserAppHelper.curApp()) + ".BuildConfig");

            for(Field f : c.getFields()){
                try {
                    // The object argument is ignored for static fields; a failure on one field is
                    // caught inside the loop, so the remaining fields are still cached.
                    Object value = f.get(c);
                    configCache.put(f.getName(), value);
                    if (f.getName().equals("COMMON_VERSION")&&value != null){
                        // Unboxing cast: a non-Integer COMMON_VERSION throws, is caught, and
                        // leaves commonVersion unchanged although the name is already cached.
                        commonVersion = (int)value;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static int getAdsInt(String key, int defaultValue){
        if (AppType.SDK.equals(UserAppHelper.getAppType())){
            return DBTConstantReader.getAdsContantValueInt(key, defaultValue);
        }

        if (commonVersion == 1) {
            try {
                Class<?> c = Class.forName(adsConstantClassName);
                Field field = c.getField(key);
                // A missing class, a missing field or a value of another type all land in the
                // catch and return defaultValue.
                return  (int) field.get(c);
            } catch (Exception e) {
                UserAppHelper.LogD(ConstantProvider.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
                return defaultValue;
            }
        } else {
            // A null or absent entry gives defaultValue; a stored value of another type is cast
            // here without a catch, so a ClassCastException goes to the caller.
            if (configCache.get(key) != null) {
               return (int) configCache.get(key);
            } else {
                return defaultValue;
            }
        }
    }

    public static String getPayString(String key, String value, String defaultValue){
        if (AppType.SDK.equals(UserAppHelper.getAppType())){
            // SDK mode looks up by the value argument and does not use key or defaultValue.
            return DBTConstantReader.getValue(value);
        }

        if (commonVersion == 1) {
            try {
                Class<?> c = Class.forName(payConstantClassName);
                Field field = c.getField(key);

                return  (String) field.get(c);
            } catch (Exception e) {
                // A missing pay key is reported to DebugLogger as well as the debug log, while the
                // ad getters use only the debug log.
                DebugLogger.getInstance().log(String.format(Locale.ENGLISH, "警告，PayConstant不存在%s变量，此包不能发布！！！", key));
                UserAppHelper.LogD(ConstantProvider.class.getName(), String.format(Locale.ENGLISH, "PayConstant不存在%s变量", key));
                return defaultValue;
            }
        } else {
            if (configCache.get(key) != null) {
                return (String) configCache.get(key);
            } else {
                return defaultValue;
            }
        }
    }

    public static String getAdsString(String key, String defaultValue){
        if (AppType.SDK.equals(UserAppHelper.getAppType())){
            return DBTConstantReader.getAdsContantValueString(key, defaultValue);
        }

        if (commonVersion == 1){
            try {
                Class<?> c = Class.forName(adsConstantClassName);
                Field field = c.getField(key);

                return  (String) field.get(c);
            } catch (Exception e) {
                UserAppHelper.LogD(ConstantProvider.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
                return defaultValue;
            }
        } else {
            if (configCache.get(key) != null) {
                return (String) configCache.get(key);
            } else {
                return defaultValue;
            }
        }
    }

    public static boolean getAdsBool(String key, boolean defaultValue){

        if (AppType.SDK.equals(UserAppHelper.getAppType())){
            return DBTConstantReader.getAdsContantValueBool(key, defaultValue);
        }

        if (commonVersion == 1) {
            try {
                Class<?> c = Class.forName(adsConstantClassName);
                Field field = c.getField(key);

                return  (boolean) field.get(c);
            } catch (Exception e) {
                UserAppHelper.LogD(ConstantProvider.class.getName(), String.format(Locale.ENGLISH, "AdsConstant不存在%s变量", key));
                return defaultValue;
            }
        } else {
            if (configCache.get(key) != null) {
                return (boolean) configCache.get(key);
            } else {
                return defaultValue;
            }
        }
    }
}
