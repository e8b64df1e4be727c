/*
 * AdsManager binds the hotSplash entry into this type; it adds no fields to AdConfigBase.
 */
package config;

public class HotSplashConfig extends AdConfigBase {
}
