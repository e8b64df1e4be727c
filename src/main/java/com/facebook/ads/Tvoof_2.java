/*
 * Static helpers that give NativeAdLoadConfigBuilder default build and withBid behaviour by
 * forwarding each call unchanged to the builder's build_2 and withBid_2 methods.
 */
package com.facebook.ads;

import com.facebook.ads.internal.bench.Benchmark;

/**
 * Default implementations of the NativeAdLoadConfigBuilder methods.
 */
public final class Tvoof_2 {
    @Benchmark(
            warnAtMillis = 1,
            failAtMillis = 5
    )
    public static Ad.LoadAdConfig $default$build(NativeAdBase.NativeAdLoadConfigBuilder builder) {
        return builder.build_2();
    }

    public static Ad.LoadConfigBuilder $default$withBid(NativeAdBase.NativeAdLoadConfigBuilder builder, String bid) {
        return builder.withBid_2(bid);
    }
}
