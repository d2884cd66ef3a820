// Stand-in for Unity Ads (the SDK is not served here): asks no server and plays no video;
// once initialized it is ready, and show() tells the listener that a video started and was watched.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    private static final String PLACEMENT = "video";
    private static IUnityAdsListener listener;

    public static boolean isSupported() {
        return true;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isInitialized() {
        return listener != null;
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static void show(Activity activity) {
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
    }
}
