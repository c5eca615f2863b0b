/*
 * Picks one of three interstitial networks by comparing networkName with names stored in the
 * "attempts" preferences, then loads, preloads and shows ads for it. readSettings and setNetwork
 * must run before the other calls, because every branch compares against the names, date separator
 * and request code they set. Shows and clicks are counted in the same preferences under per-day
 * keys, made of a prefix, the current date with its separators removed, and a caller key, with a
 * second running total under the name held in "obligated". A show with a countdown starts the
 * cousins activity and comes back through onActivityResult to showAd, which uses the fromCallback
 * flag to pick the loaded or the preloaded ad. Each method catches its own errors, prints or logs
 * them, and toasts them only when the "glibc" preference is true.
 */
package com.calravan.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static helper that loads and shows interstitials from one of three networks (AdMob, Facebook
 * Audience Network, Unity Ads), chosen by matching networkName against names read from the
 * "attempts" preferences. loadAndShow loads an ad and shows it as soon as it is ready. preload
 * only preloads one, which isPreloaded checks and showPreloaded shows later. All state is static
 * and shared, so only the most recent load of each kind can be shown.
 */
public class Interstitials {

    /**
     * Ad preloaded by preload. showAd shows it when fromCallback is false.
     */
    public static InterstitialAd preloadedAdmob;
    /**
     * Key passed to the last loadAndShow. That method's click listeners read this field when the
     * click happens, not when the ad loaded.
     */
    public static String loadKey;
    /**
     * Default for the "lingamoorthy" preference when readSettings parses the request code.
     */
    private static String requestCodeFallback;
    private static SharedPreferences prefs;
    /**
     * Counts load requests in this process. isPreloaded answers false while it is still zero.
     */
    private static int adRequestCount;
    /**
     * Set to "-" in readSettings and removed from java.sql.Date's yyyy-mm-dd text, so each day key
     * holds the date as eight digits. It is null until readSettings runs.
     */
    private static String dateSeparator;
    private static String networkFacebook;
    private static String networkAdmob;
    private static String networkUnity;
    /**
     * Request code of the countdown activity. onActivityResult shows the ad only when the returned
     * code equals it.
     */
    private static int activityRequestCode;
    private static String errorSuffix;
    /**
     * Activity passed to the latest loadAndShow or preload. isPreloaded and showPreloaded compare
     * its class name with the caller's, and the Unity and countdown calls run on it.
     */
    private static Activity currentActivity;
    /**
     * Set only by showPreloaded, from its activity. The toasts in isPreloaded, showPreloaded and
     * showAd use it.
     */
    private static Context applicationContext;
    /**
     * Set to the activity by loadAndShow and preload. Their listener toasts and showLoaded's
     * countdown intent use it.
     */
    private static Context appContext;
    private static AdRequest adRequest;
    /**
     * Ad loaded by loadAndShow. showAd shows it when fromCallback is true.
     */
    private static InterstitialAd admobInterstitial;
    /**
     * Facebook ad made by preload. It is kept apart from facebookInterstitial, so a loadAndShow
     * call does not replace a preloaded ad.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitialAlt;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Lower-cased by setNetwork and compared with exact equals to the three names from
     * readSettings. Stored names that contain capitals therefore never match.
     */
    private static String networkName;
    /**
     * Activity passed to showPreloaded. The countdown screen is started from it.
     */
    private static Activity resumeActivity;
    private static String adPlacement;
    private static String emptyString;
    /**
     * Chooses which set showAd shows: true for the loadAndShow ads (set by showLoaded), false for the
     * preloaded ads (set by showPreloaded).
     */
    private static boolean fromCallback;
    /**
     * Key passed to the last preload. preload's click listeners read it when the click happens.
     */
    public static String preloadKey;
    /**
     * Placement split from the loadAndShow ad unit id. showAd shows it when fromCallback is true.
     */
    public static String unityPlacement = "";
    /**
     * Key of the most recent show counted by showPreloaded or showLoaded.
     */
    public static String shownKey;
    public static String unityGameId = "";
    /**
     * Placement split by preload. isPreloaded checks readiness on it, and showAd shows it when
     * fromCallback is false.
     */
    public static String preloadUnityPlacement = "";
    public static String preloadUnityGameId = "";
    /**
     * Key of whichever of loadAndShow or preload ran last.
     */
    public static String lastKey;

    /**
     * Lower-cases the given name, and a null name throws here. Every later network branch compares
     * this value.
     */
    public static void setNetwork(String network) {
        networkName = network.toLowerCase();
    }

    /**
     * Runs its body only while networkFacebook is null, so the stored settings are read once per
     * process and later changes to the preferences are not picked up. adRequestCount is reset to
     * zero only on that first run.
     */
    public static void readSettings(Activity activity) {

        if (networkFacebook == null) {
            prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
            adRequestCount = 0;

            emptyString = "";
            errorSuffix = prefs.getString("tension", emptyString);
            requestCodeFallback = prefs.getString("terrorist", emptyString);
            networkFacebook = prefs.getString("beauty", emptyString);
            networkAdmob = prefs.getString("runs", emptyString);
            networkUnity = prefs.getString("roles", emptyString);
            // The request code comes from "lingamoorthy" and falls back to the "terrorist" value
            // when that is absent. If both are missing, the fallback is the empty string and
            // parseInt throws NumberFormatException out of this method.
            activityRequestCode = Integer.parseInt(prefs.getString("lingamoorthy", requestCodeFallback));
            dateSeparator = "-";
        }
    }

    /**
     * Reads today's show count for key, which showPreloaded and showLoaded increment under
     * "wholly", then the day digits, then key. It is 0 when nothing was shown. The day comes from
     * the default time zone, so counts start over at local midnight.
     */
    public static long showsToday(Activity activity, String key) {
        String showKey = "wholly" + (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString) + key;
        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
        return prefs.getLong(showKey, 0);
    }


    /**
     * Reads today's count for key, kept under "idol", then the day digits, then key, and 0 when
     * none. AdMob and Facebook listeners add to it on a click. The Unity listeners add to it when
     * an ad finishes as COMPLETED or ERROR.
     */
    public static long clicksToday(Activity activity, String key) {
        String clickKey = "idol" + (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString) + key;
        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
        return prefs.getLong(clickKey, 0);
    }

    /**
     * Increments the persisted call counter "rohan"+key on every call, whatever the result.
     * It then allows a show only past the threshold, on every impressionOffset-th call, and while
     * the "slide" count is under dailyMaxAllowed. Example with threshold 2 and offset 3: calls 1–5
     * give false, false, true, false, false, so true at 3, then again at 6, 9, and so
     * on. An offset of 0 throws ArithmeticException, and null arguments throw on unboxing.
     */
    public static Boolean isTurnToShow(Activity activity, String key, Long thresholdImpressions, Long impressionOffset, Long dailyMaxAllowed) {
        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String callKey = "rohan" + key;
        // Per-key call counter kept across restarts. Nothing here resets it, so the show pattern
        // goes on from the stored value.
        Long calls = prefs.getLong(callKey, 0);
        calls++;

        editor.putLong(callKey, calls);
        // apply updates the in-memory copy at once and writes to disk later, so the next call
        // already sees this increment.
        editor.apply();

        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
        // A missing "slide" key reads as 0, so the daily cap allows shows until that key is
        // written.
        Long slide = prefs.getLong("slide" + key, 0);

        // Example with threshold 2 and offset 3: call 3 gives 0 and call 6 gives 3, and both
        // divide evenly. At or below the threshold the value is negative, but && stops before the
        // modulo, so an offset of zero throws only once calls pass the threshold.
        Long sinceThreshold = calls - thresholdImpressions - 1;

        if (calls > thresholdImpressions && sinceThreshold % impressionOffset == 0 && slide < dailyMaxAllowed) {
            return true;
        } else {
            return false;
        }


    }


    /**
     * Loads an ad for the current network and shows it from the SDK's ready callback. AdMob shows
     * through showLoaded. Facebook shows directly in onAdLoaded, and Unity shows when its
     * placement is ready; neither of these two counts a show or opens the countdown. The try
     * catches only setup errors, such as a null networkName before setNetwork, because the
     * listeners run later, outside it.
     */
    public static void loadAndShow(String adUnitID, Activity activity, Long countdownSeconds, final String key) {

        // prefs is set before the try, so the catch can read "glibc" even when setup fails.
        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

        try {

            // The listeners read these statics when they fire. A second call before the first ad
            // loads therefore makes both listeners use the newer activity and key.
            currentActivity = activity;
            appContext = activity;
            loadKey = key;
            lastKey = loadKey;
            // Counted before the network check, so the count grows even when no branch matches.
            adRequestCount++;


            if (networkName.equals(networkAdmob)) {
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnitID);
                adRequest = new AdRequest.Builder().build();

                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // release sets this field to null, which stops a late load from showing.
                        if (admobInterstitial != null) {
                            // AdMob goes through showLoaded, which counts the show and may first start
                            // the countdown activity.
                            showLoaded(currentActivity, countdownSeconds, key);

                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Prints the error code with the errorSuffix read in readSettings
                        // appended.
                        System.out.println(errorCode + errorSuffix);
                        if (prefs.getBoolean("glibc", false)) {
                            Toast toast = Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Counts leaving the app as a click. One is added to today's key for
                        // loadKey and one to the total under the "obligated" value, both in one
                        // editor so they are applied together.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);

                        String clickKey = "idol" + today + loadKey;
                        Long clicks = prefs.getLong(clickKey, 0);
                        clicks++;
                        editor.putLong(clickKey, clicks);

                        // If "obligated" is missing, the total key is just "idol" plus the day
                        // digits.
                        String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                        Long total = prefs.getLong(totalKey, 0);
                        total++;
                        editor.putLong(totalKey, total);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                });

                admobInterstitial.loadAd(adRequest);


            } else if (networkName.equals(networkFacebook)) {
                // adUnitID serves as the Facebook placement id.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adUnitID);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("glibc", false)) {
                            Toast toast = Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        if (facebookInterstitial != null) {
                            // Shown directly, not through showLoaded, so no show is counted and no
                            // countdown runs.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        SharedPreferences.Editor editor = prefs.edit();

                        String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);
                        String clickKey = "idol" + today + loadKey;
                        Long clicks = prefs.getLong(clickKey, 0);
                        clicks++;
                        editor.putLong(clickKey, clicks);

                        String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                        Long total = prefs.getLong(totalKey, 0);
                        total++;
                        editor.putLong(totalKey, total);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });


                facebookInterstitial.loadAd();
            } else if (networkName.equals(networkUnity)) {

                // Unity ad unit ids come as "gameId#placementId"
                String unity[] = adUnitID.split("#");
                // Both fields are cleared first, so a malformed id leaves no earlier placement for
                // showAd.
                unityGameId = "";
                unityPlacement = "";
                // split drops trailing empty parts, so "game#" gives one part, like "a#b#c" gives
                // three; both fall to the "jesus" toast below.
                if (unity.length == 2) {
                    unityGameId = unity[0];
                    unityPlacement = unity[1];


                    // When the placement is already ready, it is shown at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        // Built only when the placement is not ready. It goes to initialize, which
                        // reports readiness through onUnityAdsReady.
                        IUnityAdsListener unityAdsListener = new IUnityAdsListener() {


                            @Override
                            public void onUnityAdsReady(String s) {
                                // Only the placement asked for here triggers a show, and readiness
                                // of other placements is ignored. unityPlacement is read when the
                                // callback runs, so a later call's placement is the one matched.
                                if (s.equals(unityPlacement)) {
                                    UnityAds.show(currentActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A COMPLETED finish and an ERROR finish both add one to today's
                                // "idol" counters for loadKey and to the total. Other finish
                                // states, such as SKIPPED, add nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {


                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);
                                    String clickKey = "idol" + today + loadKey;
                                    Long clicks = prefs.getLong(clickKey, 0);
                                    clicks++;
                                    editor.putLong(clickKey, clicks);

                                    String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                                    Long total = prefs.getLong(totalKey, 0);
                                    total++;
                                    editor.putLong(totalKey, total);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

                                }
                                if (finishState == UnityAds.FinishState.ERROR) {


                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);
                                    String clickKey = "idol" + today + loadKey;
                                    Long clicks = prefs.getLong(clickKey, 0);
                                    clicks++;
                                    editor.putLong(clickKey, clicks);

                                    String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                                    Long total = prefs.getLong(totalKey, 0);
                                    total++;
                                    editor.putLong(totalKey, total);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("glibc", false)) {
                                    Toast toast = Toast.makeText(appContext, s, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        };
                        // The fourth argument, the "glibc" flag, goes to the SDK as its test-mode
                        // switch.
                        UnityAds.initialize(currentActivity, unityGameId, unityAdsListener, prefs.getBoolean("glibc", false));
                    } else {
                        // Already ready, so it is shown at once, with no new listener and no
                        // initialize call.
                        UnityAds.show(currentActivity, unityPlacement);
                    }
                } else {
                    if (prefs.getBoolean("glibc", false)) {
                        Toast toast = Toast.makeText(appContext, prefs.getString("jesus", emptyString), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }


            }
        } catch (Exception u) {
            // The setup failure is printed to stdout, and it is toasted only when "glibc" is true.
            System.out.println(u.getMessage());
            if (prefs.getBoolean("glibc", false)) {
                Toast toast = Toast.makeText(appContext, u.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    /**
     * Preloads an interstitial without showing it. isPreloaded reports when it is ready, and
     * showPreloaded shows it.
     */
    public static void preload(String adUnitID, Activity activity, final String key) {

        // prefs is assigned before the try, so the catch and the listeners have a value to read.
        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

        try {


            currentActivity = activity;
            appContext = activity;
            preloadKey = key;
            lastKey = preloadKey;

            // Shares this counter with loadAndShow. isPreloaded only checks that it is non-zero.
            adRequestCount++;


            if (networkName.equals(networkAdmob)) {
                // Replaces any earlier preloaded AdMob ad, which can then no longer be shown.
                preloadedAdmob = new InterstitialAd(activity);
                preloadedAdmob.setAdUnitId(adUnitID);
                adRequest = new AdRequest.Builder().build();

                preloadedAdmob.setAdListener(new AdListener() {
                    // Nothing happens on load. isPreloaded polls isLoaded, and showAd shows the ad
                    // later.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        // Logged under the "takshak" tag with errorSuffix appended.
                        Log.e("takshak", errorCode + errorSuffix);
                        if (prefs.getBoolean("glibc", false)) {
                            Toast toast = Toast.makeText(appContext, errorCode + errorSuffix, Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }


                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);

                        // Counts under preloadKey, the key given to this method, rather than loadKey.
                        String clickKey = "idol" + today + preloadKey;
                        Long clicks = prefs.getLong(clickKey, 0);
                        clicks++;
                        editor.putLong(clickKey, clicks);

                        String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                        Long total = prefs.getLong(totalKey, 0);
                        total++;
                        editor.putLong(totalKey, total);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdClosed() {
                    }

                });
                preloadedAdmob.loadAd(adRequest);
            } else if (networkName.equals(networkFacebook)) {
                // isPreloaded polls isAdLoaded on this field, and showAd shows it when
                // fromCallback is false.
                facebookInterstitialAlt = new com.facebook.ads.InterstitialAd(activity, adUnitID);
                facebookInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e("takshak", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("glibc", false)) {
                            Toast toast = Toast.makeText(appContext, adError.getErrorMessage(), Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded; it is shown later from showAd()
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);
                        String clickKey = "idol" + today + preloadKey;
                        Long clicks = prefs.getLong(clickKey, 0);
                        clicks++;
                        editor.putLong(clickKey, clicks);

                        String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                        Long total = prefs.getLong(totalKey, 0);
                        total++;
                        editor.putLong(totalKey, total);

                        editor.apply();
                        prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
                facebookInterstitialAlt.loadAd();
            } else if (networkName.equals(networkUnity)) {
                // Unity ad unit ids come as "gameId#placementId"
                String unity[] = adUnitID.split("#");
                // Cleared first, so a malformed id leaves no earlier placement behind.
                preloadUnityGameId = "";
                preloadUnityPlacement = "";

                // Unlike loadAndShow, a malformed id shows no toast here. The "jesus" toast below
                // is only for an unmatched network.
                if (unity.length == 2) {
                    preloadUnityGameId = unity[0];
                    preloadUnityPlacement = unity[1];


                    // When the placement is already ready there is nothing more to do, and
                    // isPreloaded checks the same placement. Otherwise initialize starts loading.
                    if (!UnityAds.isReady(preloadUnityPlacement)) {
                        IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Same counting as loadAndShow's finish handler, but under
                                // preloadKey.
                                if (finishState == UnityAds.FinishState.COMPLETED) {


                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);
                                    String clickKey = "idol" + today + preloadKey;
                                    Long clicks = prefs.getLong(clickKey, 0);
                                    clicks++;
                                    editor.putLong(clickKey, clicks);

                                    String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                                    Long total = prefs.getLong(totalKey, 0);
                                    total++;
                                    editor.putLong(totalKey, total);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

                                }
                                if (finishState == UnityAds.FinishState.ERROR) {


                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);
                                    String clickKey = "idol" + today + preloadKey;
                                    Long clicks = prefs.getLong(clickKey, 0);
                                    clicks++;
                                    editor.putLong(clickKey, clicks);

                                    String totalKey = "idol" + today + prefs.getString("obligated", emptyString);
                                    Long total = prefs.getLong(totalKey, 0);
                                    total++;
                                    editor.putLong(totalKey, total);

                                    editor.apply();
                                    prefs = currentActivity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("glibc", false)) {
                                    Toast toast = Toast.makeText(appContext, s, Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        };
                        // As in loadAndShow, the "glibc" flag is passed as the SDK's test-mode
                        // switch.
                        UnityAds.initialize(currentActivity, preloadUnityGameId, unityAdsListener, prefs.getBoolean("glibc", false));
                    }
                }


            } else {
                // Reached when networkName matches none of the three names.
                if (prefs.getBoolean("glibc", false)) {
                    Toast toast = Toast.makeText(appContext, appContext.getSharedPreferences("attempts", Context.MODE_PRIVATE).getString("jesus", emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } catch (Exception u) {
            System.out.println(u.getMessage());
            // Unlike loadAndShow, the message is both printed and logged with errorSuffix.
            Log.e("takshak", u.getMessage() + errorSuffix);
            if (prefs.getBoolean("glibc", false)) {
                Toast toast = Toast.makeText(appContext, u.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    /**
     * True only when a preloaded ad for the current network is ready, for the same activity class
     * that last requested a load. Every failure path answers false.
     */
    public static boolean isPreloaded(Activity activity) {

        // currentActivity stays null until a load runs in this process, so nothing can be
        // preloaded yet.
        if (currentActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }

        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);

        // Compared by local class name, so a new instance of the same activity class, such as one
        // created after rotation, still matches.
        if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {

            if (adRequestCount == 0) {
                return false;
            }

            // Only the preloaded fields are checked, so an ad loaded by loadAndShow does not make
            // this true.
            if (networkName.equals(networkAdmob)) {
                if (preloadedAdmob == null) {
                    return false;
                }
                return preloadedAdmob.isLoaded();

            } else if (networkName.equals(networkFacebook)) {

                if (facebookInterstitialAlt == null) {
                    return false;
                }
                return facebookInterstitialAlt.isAdLoaded();

            } else if (networkName.equals(networkUnity)) {

                // For Unity, readiness is checked on preloadUnityPlacement, the placement set by preload.
                return UnityAds.isReady(preloadUnityPlacement);
            } else {
                // Reached when networkName matches none of the three names.
                if (prefs.getBoolean("glibc", false)) {
                    Toast toast = Toast.makeText(applicationContext, prefs.getString("jesus", emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
                return false;
            }

        } catch (Exception p) {
            Log.e("takshak", p.getMessage() + errorSuffix);
            if (prefs.getBoolean("glibc", false)) {
                Toast toast = Toast.makeText(applicationContext, p.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
            return false;
        }

    }

    /**
     * Shows the preloaded ad. The caller's activity class must match the one that loaded it;
     * otherwise the "trojan" text is toasted and nothing is counted. It needs currentActivity set
     * by a prior load, or the NPE is caught here.
     */
    public static void showPreloaded(Activity activity, final long countdownSeconds, final String key) {
        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
        // Set first, so a countdown result that arrives after this call shows from the preloaded
        // set.
        fromCallback = false;

        try {

            resumeActivity = activity;
            applicationContext = resumeActivity.getApplicationContext();

            if (!currentActivity.getLocalClassName().equals(resumeActivity.getLocalClassName())) {
                if (prefs.getBoolean("glibc", false)) {
                    Toast toast = Toast.makeText(applicationContext, prefs.getString("trojan", emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
                return;
            }

            // The show is counted now, before the ad appears, so a cancelled countdown or a null
            // ad still counts toward showsToday.
            shownKey = key;

            SharedPreferences.Editor editor = prefs.edit();
            String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);

            // Example: for key "home" this is "wholly", then today's eight digits, then "home".
            // showsToday builds the same string to read it.
            String showKey = "wholly" + today + key;
            Long shows = prefs.getLong(showKey, 0);
            shows++;
            editor.putLong(showKey, shows);

            // Second counter: every show today, under the name held in "obligated".
            String totalKey = "wholly" + today + prefs.getString("obligated", emptyString);
            Long total = prefs.getLong(totalKey, 0);
            total++;
            editor.putLong(totalKey, total);

            editor.apply();

            prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);


            // A non-zero time opens the cousins screen first. Its OK result must reach onActivityResult,
            // which then calls showAd. Zero shows at once.
            if (countdownSeconds != 0) {
                // Started from resumeActivity, the caller's activity, with the request code read
                // in readSettings. The countdown time goes under "earlier" and the "editor"
                // preference under "editor".
                Intent countdown = new Intent(applicationContext, cousins.class);
                countdown.putExtra("earlier", countdownSeconds);
                countdown.putExtra("editor", prefs.getString("editor", emptyString));
                resumeActivity.startActivityForResult(countdown, activityRequestCode);
            }
            else{
              // A zero countdown shows at once. showAd skips silently if the chosen ad field is
              // null.
              showAd();
            }

        } catch (Exception e) {
            Log.e("takshak", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("glibc", false)) {
                Toast toast = Toast.makeText(applicationContext, e.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Same flow as showPreloaded, but for the ad loaded by loadAndShow. It is called from AdMob's
     * onAdLoaded.
     */
    public static void showLoaded(Activity activity, final long countdownSeconds, final String key) {


        prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);
        // Points showAd at the ads made by loadAndShow. Unlike showPreloaded, no activity-class
        // check follows.
        fromCallback = true;

        try {

            // As in showPreloaded, the show is counted before any countdown or ad appears.
            shownKey = key;

            SharedPreferences.Editor editor = prefs.edit();
            String today = (new Date(System.currentTimeMillis()).toString()).replace(dateSeparator, emptyString);

            String showKey = "wholly" + today + key;
            Long shows = prefs.getLong(showKey, 0);
            shows++;
            editor.putLong(showKey, shows);


            String totalKey = "wholly" + today + prefs.getString("obligated", emptyString);
            Long total = prefs.getLong(totalKey, 0);
            total++;
            editor.putLong(totalKey, total);

            editor.apply();

            prefs = activity.getSharedPreferences("attempts", Context.MODE_PRIVATE);


            if (countdownSeconds != 0) {

                // "bootstrap" is set before the countdown screen opens. showAd overwrites it
                // before the ad shows.
                prefs.edit().putString("bootstrap", prefs.getString("specialty", emptyString)).apply();

                // Uses appContext and currentActivity, both set by loadAndShow. The activity
                // argument only supplies prefs.
                Intent countdown = new Intent(appContext, cousins.class);
                countdown.putExtra("earlier", countdownSeconds);
                countdown.putExtra("editor", prefs.getString("editor", emptyString));
                currentActivity.startActivityForResult(countdown, activityRequestCode);
            } else {
                showAd();
            }


        } catch (Exception o) {
            // Unlike the other catches, this one neither prints nor logs the exception.
            if (prefs.getBoolean("glibc", false)) {
                Toast toast = Toast.makeText(appContext, o.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    /**
     * For the current network, drops the AdMob references or calls destroy on each existing
     * Facebook ad; Unity needs nothing. It does nothing while networkName is null, and the
     * activity is used only for toasts.
     */
    public static void release(Activity activity) {

        try {
            if (networkName != null) {
                if (networkName.equals(networkAdmob)) {
                    if (preloadedAdmob != null) {
                        preloadedAdmob = null;
                    }
                    if (admobInterstitial != null) {

                        admobInterstitial = null;
                    }
                } else if (networkName.equals(networkFacebook)) {
                    if (facebookInterstitialAlt != null) {

                        facebookInterstitialAlt.destroy();
                    }
                    if (facebookInterstitial != null) {
                        facebookInterstitial.destroy();
                    }
                } else if (networkName.equals(networkUnity)) {
                    // nothing to release for Unity
                } else {
                    if (prefs.getBoolean("glibc", false)) {
                        Toast toast = Toast.makeText(activity, prefs.getString("jesus", emptyString), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
            }


        } catch (Exception k) {
            Log.e("takshak", k.getMessage());
            if (prefs.getBoolean("glibc", false)) {
                Toast toast = Toast.makeText(activity, k.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }

    }

    /**
     * Package-private entry that the hosting activity's onActivityResult must forward to. Only
     * RESULT_OK with the request code from readSettings shows the ad, so a cancelled countdown
     * shows nothing even though the show was already counted.
     */
    static void onActivityResult(final int requestCode, int resultCode, Intent data) {

        if (requestCode == activityRequestCode && resultCode == Activity.RESULT_OK) {

            showAd();
        }


    }

    /**
     * Shows the ad set chosen by fromCallback for the current network, writing the "dealt" value
     * into "bootstrap" just before each show. A null AdMob or Facebook ad is skipped with no
     * message, and Unity placements are shown with no readiness check.
     */
    static void showAd() {
        try {
            // Read once for every branch, and the empty string when missing.
            String dealt = prefs.getString("dealt", emptyString);
            if (networkName.equals(networkAdmob)) {
                if (fromCallback) { // Callback call based
                    if (admobInterstitial != null) {
                        prefs.edit().putString("bootstrap", dealt).apply();
                        admobInterstitial.show();

                    }
                } else {
                    if (preloadedAdmob != null) {
                        prefs.edit().putString("bootstrap", dealt).apply();
                        preloadedAdmob.show();

                    }
                }
            } else if (networkName.equals(networkFacebook)) {
                if (fromCallback) {
                    if (facebookInterstitial != null) {
                        prefs.edit().putString("bootstrap", dealt).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialAlt != null) {
                        prefs.edit().putString("bootstrap", dealt).apply();
                        facebookInterstitialAlt.show();
                    }

                }

            } else if (networkName.equals(networkUnity)) {
                if (fromCallback) {
                    prefs.edit().putString("bootstrap", dealt).apply();
                    // currentActivity is the activity of the latest load, which may differ from
                    // the one that ran the countdown.
                    UnityAds.show(currentActivity, unityPlacement);
                } else {
                    prefs.edit().putString("bootstrap", dealt).apply();
                    UnityAds.show(currentActivity, preloadUnityPlacement);

                }
            } else {
                if (prefs.getBoolean("glibc", false)) {
                    Toast toast = Toast.makeText(applicationContext, prefs.getString("jesus", emptyString), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        } catch (Exception n) {
            Log.e("takshak", n.getMessage());
            if (prefs.getBoolean("glibc", false)) {
                Toast toast = Toast.makeText(applicationContext, n.getMessage(), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

}
