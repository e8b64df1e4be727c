/*
 * Tests how ConstantProvider resolves ads and pay constants. By default it reads the constants
 * class, it reads BuildConfig fields when commonVersion is not 1, and it reads the manifest
 * metadata when that metadata declares an SDK app. Keys that are missing give the caller's
 * default.
 */
package com.weltaria.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantProviderTest {

    /**
     * commonVersion and the application's metadata are shared static state that the tests change,
     * so they are restored after every test and each test starts from the constants class.
     */
    @After
    public void restore() {
        ConstantProvider.commonVersion = 1;
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = null;
    }

    @Test
    public void readsTheConstantsClassAndGivesTheDefaultForAMissingKey() {
        assertEquals(25, ConstantProvider.getAdsInt("anrMonitorDelaySec", 0));
        assertFalse(ConstantProvider.getAdsBool("enableAnrMonitor", true));
        assertEquals(7, ConstantProvider.getAdsInt("noSuchKey", 7));
        assertEquals("x", ConstantProvider.getAdsString("noSuchKey", "x"));
        // getPayString takes a second key before the default; with the constants class and an
        // unknown key the default comes back.
        assertEquals("pay", ConstantProvider.getPayString("noSuchKey", "v", "pay"));
    }

    @Test
    public void readsBuildConfigFieldsWhenCommonVersionIsNotOne() {
        assertEquals(1, ConstantProvider.commonVersion);
        assertEquals(2, ConstantProvider.getAdsInt("ShareMode", 0));
        // With commonVersion set to 2, ShareMode reads 1 from BuildConfig instead of 2 from the
        // constants class. Keys that BuildConfig lacks give the passed default, so
        // enableAnrMonitor now reads true.
        ConstantProvider.commonVersion = 2;
        assertEquals(1, ConstantProvider.getAdsInt("ShareMode", 0));
        assertEquals(25, ConstantProvider.getAdsInt("anrMonitorDelaySec", 25));
        assertTrue(ConstantProvider.getAdsBool("enableAnrMonitor", true));
    }

    @Test
    public void anSdkAppReadsItsDeclaredConstants() {
        Bundle metaData = new Bundle();
        // AppType.SDK in the metadata switches lookups to the metadata itself; keys not declared
        // there, such as anrMonitorDelaySec, return the default.
        metaData.putString("AppType", AppType.SDK);
        metaData.putInt("ShareMode", 1);
        metaData.putString("payKey", "declared");
        RuntimeEnvironment.getApplication().getApplicationInfo().metaData = metaData;
        assertEquals(1, ConstantProvider.getAdsInt("ShareMode", 0));
        assertEquals(25, ConstantProvider.getAdsInt("anrMonitorDelaySec", 25));
        // For pay strings the metadata is searched with the second key, not the first.
        assertEquals("declared", ConstantProvider.getPayString("unused", "payKey", "default"));
    }
}
