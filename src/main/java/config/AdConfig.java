/*
 * AdsManager binds the native_over entry into this type; it adds no fields to AdConfigBase.
 */
package config;

public class AdConfig extends AdConfigBase {
}
