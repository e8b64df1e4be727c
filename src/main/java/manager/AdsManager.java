/*
 * A singleton that maps each ad type name to its adapter classes, holds the shared audio-ad record
 * counter, and builds ad objects from ad_config.json. The JSON is parsed once, on first use, from
 * the classpath root and kept as a tree. Each create method binds the entry for its type into a
 * fresh config object with Gson. It then passes that config, with the caller's context and
 * listener, to a new controller or adapter. Controllers are not cached, so every call makes a new
 * one.
 */
package manager;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.controllers.DAUNativeOverController;
import com.ads.controllers.HotSplashController;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jh.adapters.AppLovinHotSplashAdapter;
import com.jh.adapters.BannerAdapter;
import com.jh.adapters.ChartboostNativeOverAdapter;
import com.jh.adapters.UnityBannerAdapter;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.BannerAdapterListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AdConfig;
import config.HotSplashConfig;
import listener.AdCallback;
import listener.HotSplashCallback;

/**
 * The app's ads: the adapter classes of each ad type, the ad config that ships with the app
 * (ad_config.json), and the controllers and banner made for the game.
 */
public class AdsManager {
    private static final AdsManager instance = new AdsManager();
    /**
     * The constructor fills this with one adapter class each for native_over and hotSplash.
     * getAdapterClass returns this field itself rather than a copy, while the lists inside it are
     * immutable singletons.
     */
    private final Map<String, List<Class<?>>> adapterClass = new HashMap<>();
    /** Interstitials recorded since the last audio ad, which mode one of native-over waits for. */
    private volatile int audioAdsRecordShowInt;
    /**
     * This stays null until the first getAdConfig call, and it is only touched under that method's
     * lock.
     */
    private JsonObject adConfigs;

    private AdsManager() {
        adapterClass.put("native_over", Collections.singletonList(ChartboostNativeOverAdapter.class));
        adapterClass.put("hotSplash", Collections.singletonList(AppLovinHotSplashAdapter.class));
    }

    public static AdsManager getInstance() {
        return instance;
    }

    public Map<String, List<Class<?>>> getAdapterClass() {
        return adapterClass;
    }

    public int getAudioAdsRecordShowInt() {
        return audioAdsRecordShowInt;
    }

    /**
     * The field is volatile, so a count set here is seen by a controller reading it on another
     * thread; the tests show mode one setting it back to 0 after a show.
     */
    public void setAudioAdsRecordShowInt(int count) {
        audioAdsRecordShowInt = count;
    }

    /** ad_config.json, read on first use. */
    private synchronized <T> T getAdConfig(String adType, Class<T> configClass) {
        // Being synchronized stops two first callers from both parsing the file. An IOException
        // becomes an IllegalStateException and leaves adConfigs null, so the next call reads the
        // file again.
        if (adConfigs == null) {
            try (Reader reader = new InputStreamReader(AdsManager.class.getResourceAsStream("/ad_config.json"), StandardCharsets.UTF_8)) {
                adConfigs = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("cannot read ad_config.json", e);
            }
        }
        // Each call yields a new object, so a caller may change its config without affecting
        // others. A type with no entry gives a null element, and Gson then returns null.
        return new Gson().fromJson(adConfigs.get(adType), configClass);
    }

    public DAUNativeOverController createNativeOverController(Context context, AdCallback callback) {
        return new DAUNativeOverController(getAdConfig("native_over", AdConfig.class), context, callback);
    }

    public HotSplashController createHotSplashController(ViewGroup container, Context context, HotSplashCallback callback) {
        return new HotSplashController(container, getAdConfig("hotSplash", HotSplashConfig.class), context, callback);
    }

    /**
     * The game's Unity banner, from the "banner" entry: its platform id and "<gameId>,<placementId>".
     */
    public BannerAdapter createBanner(ViewGroup container, Context context, BannerAdapterListener listener) {
        // The one "banner" entry is bound twice, once as AdPlatConfig and once as AdzConfig, and
        // Gson fills only the fields each type declares.
        return new UnityBannerAdapter(container, context, getAdConfig("banner", AdPlatConfig.class), getAdConfig("banner", AdzConfig.class), listener);
    }
}
