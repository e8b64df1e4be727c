// Stand-in for the Unity Ads SDK's initialization listener (an ad service, not rebuilt).
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(String message);
}
