package com.weltaria.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.ads.controllers.DAUNativeOverController;
import com.ads.controllers.HotSplashController;
import com.jh.adapters.BannerAdapter;
import com.jh.listener.BannerAdapterListener;
import com.unity3d.player.UnityPlayer;
import com.weltaria.common.UserApp;

import listener.AdCallback;
import listener.HotSplashCallback;
import manager.AdsManager;

/**
 * The Unity game's activity: its content is the game's view, it hands the SDK's callbacks to the
 * engine, and it makes the game's native-over and hot splash ads and requests its banner.
 */
public class MainGameAct extends Activity implements AdCallback, HotSplashCallback, BannerAdapterListener {
    private static final String TAG = "DBT-MainGameAct";
    /**
     * The game object in the Unity scene that receives the SDK's callbacks.
     */
    public static final String CALLBACK_GAME_OBJECT = "GameSdkCallback";
    public DAUNativeOverController nativeOverController;
    public HotSplashController hotSplashController;
    public BannerAdapter banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
        nativeOverController = AdsManager.getInstance().createNativeOverController(this, this);
        hotSplashController = AdsManager.getInstance().createHotSplashController(frameLayout, this, this);
        banner = AdsManager.getInstance().createBanner(frameLayout, this, this);
        banner.requestAd();
    }

    /**
     * The app came back to the foreground: show the hot splash.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        hotSplashController.show();
    }

    public void unityCallback(String callbackName, String json) {
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_OBJECT, callbackName, json);
    }

    @Override
    public void onReceiveAdSuccess() {
        UserApp.LogD(TAG, "ad loaded");
    }

    @Override
    public void onReceiveAdFailed(String msg) {
        UserApp.LogD(TAG, "ad failed to load: " + msg);
    }

    @Override
    public void onShowAdError(String msg) {
        UserApp.LogD(TAG, "ad not shown: " + msg);
    }

    @Override
    public void onClickAd() {
        UserApp.LogD(TAG, "ad clicked");
    }

    @Override
    public void onCloseAd() {
        UserApp.LogD(TAG, "ad closed");
    }

    @Override
    public void onShowAd() {
        UserApp.LogD(TAG, "ad shown");
    }

    @Override
    public void onReceiveAdSuccess(BannerAdapter adapter) {
        UserApp.LogD(TAG, "banner loaded");
    }

    @Override
    public void onReceiveAdFailed(BannerAdapter adapter, String error) {
        UserApp.LogD(TAG, "banner failed to load: " + error);
    }

    @Override
    public void onClickAd(BannerAdapter adapter) {
        UserApp.LogD(TAG, "banner clicked");
    }
}
