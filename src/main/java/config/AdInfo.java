package config;

import com.jh.config.AdPlatConfig;

/**
 * One platform that serves an ad type: its platform id and its ad ids.
 */
public class AdInfo extends AdPlatConfig {
}
