/*
 * Stand-in for the Unity Ads SDK, an ad service. It serves every placement that has a name: once
 * initialized with a game id, every such placement is ready (an empty one never is), and initialize
 * reports ready the placements asked about before; showing, once initialized, reports start, then
 * finish COMPLETED. An empty game id fails.
 */
package com.unity3d.ads;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {

    public enum FinishState {ERROR, COMPLETED}

    public enum UnityAdsError {INVALID_ARGUMENT}

    private static final Set<String> asked = new LinkedHashSet<>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static boolean isReady(String placementId) {
        if (placementId.isEmpty()) return false;
        asked.add(placementId);
        return initialized;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        if (gameId.isEmpty()) {
            listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
            return;
        }
        initialized = true;
        for (String placementId : asked) {
            listener.onUnityAdsReady(placementId);
        }
    }

    public static void show(Activity activity, String placementId) {
        if (initialized) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
