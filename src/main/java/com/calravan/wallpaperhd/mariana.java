/*
 * Shows a screen with rate, ad and close buttons whose labels and texts all come from the
 * "attempts" preferences. From stored counters and a JSON Settings object, it decides whether to
 * show an interstitial at once, preload one, or hide the ad button and center the rate button.
 * onCreate reads every preference key and sets the "bootstrap" marker. From the second resume on,
 * onResume compares that marker with the stored markers to decide whether the screen stays, then
 * resets it. The inner listeners share the activity's prefs, counters and markers: one closes the
 * screen, one shows a preloaded ad, and one opens a link or the store page and records the visit.
 */
package com.calravan.wallpaperhd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class mariana extends Activity {

    Button rateButton;
    Button adButton;
    SharedPreferences prefs;
    String platinum;
    /**
     * setCount and saveCount are always used as a sum, compared with config.preferably, with 1 and
     * with its own parity in RateListener.
     */
    long setCount;
    long saveCount;
    /**
     * totalSets and totalSaves enter only the over-15 test that hides the ad button.
     */
    long totalSets;
    long totalSaves;

    String ticker;
    String loadKey;
    String preloadKey;
    long launches;
    long storeVisits;
    /**
     * passes switches the screen to the "compromise" text once it reaches 5, and is raised each
     * time the ad button is hidden.
     */
    long passes;
    SharedPreferences.Editor editor;
    String overcome;
    String separator;
    String suffix;
    String extension;
    String appLinkPrefix;
    String webLinkPrefix;
    String storePackage;
    String exploits;
    String totalKey;
    String adShownMarker;
    String countdownMarker;
    String baselineMarker;
    String linkMarker;
    String evenLinkMode;
    String linkMode;
    String splinter;
    String fahad;
    String holdings;
    String vote;
    String promotedLinkPrefix;

    /**
     * Read from preferences as a decimal string and added to the promoted link intent in
     * RateListener.
     */
    int linkFlags;
    Settings settings;
    /**
     * Counts onResume calls for this instance; it is zeroed in onCreate so that the first resume,
     * which directly follows creation, can be told apart from later returns.
     */
    long resumeCount;
    private InterstitialAd belong;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        resumeCount = 0;


        settings = new Settings();

        // Each key below defaults to "" or 0 when it is absent from the "attempts" file.
        prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);

        // baselineMarker is the value "bootstrap" is reset to after every check, and one of the
        // markers onResume accepts as a reason to stay.
        baselineMarker = prefs.getString("raven", "");
        loadKey = prefs.getString("pattern", "");
        preloadKey = prefs.getString("sundar", "");
        countdownMarker = prefs.getString("specialty", "");
        adShownMarker = prefs.getString("dealt", "");
        linkMarker = prefs.getString("concord", "");

        totalKey = prefs.getString("obligated", "");

        evenLinkMode = prefs.getString("ketan", "");
        linkMode = prefs.getString("outline", "");

        storePackage = prefs.getString("certify", "");

        splinter = "";
        fahad = prefs.getString("tension", "");
        ticker = prefs.getString("phenotype", "");
        holdings = prefs.getString("sparkling", "");
        overcome = prefs.getString("elsevier", "");
        separator = prefs.getString("competitor", "");
        suffix = prefs.getString("romans", "");
        extension = prefs.getString("sensory", "");
        appLinkPrefix = prefs.getString("zakir", "");
        webLinkPrefix = prefs.getString("freq", "");
        promotedLinkPrefix = prefs.getString("enduring", "");
        exploits = prefs.getString("remarkably", "");
        vote = prefs.getString("vote", "");
        platinum = prefs.getString("barindra", "");

        // Falls back to the "vote" string; whichever is found must hold a decimal int or parseInt
        // throws. The value is later used as intent flags in RateListener.
        linkFlags = Integer.parseInt(prefs.getString("jalal", vote));

        // Sets "bootstrap" to the baseline value; onResume compares against it, and RateListener
        // overwrites it just before leaving the app.
        getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", baselineMarker).apply();
        Gson gson = new Gson();

        String json = prefs.getString("avoids", "");
        // Parses the Settings JSON stored under "avoids"; its paul31 string feeds the immediate ad
        // placement and paul32 the preload placement.
        Settings config = gson.fromJson(json, Settings.class);

        setCount = prefs.getLong("oha", 0);
        saveCount = prefs.getLong("holes", 0);
        totalSets = prefs.getLong("adopting", 0);
        totalSaves = prefs.getLong("tune", 0);

        launches = prefs.getLong("possessed", 0);
        storeVisits = prefs.getLong("ammonia", 0);
        passes = prefs.getLong("passions", 0);

        setContentView(R.layout.governor);

        rateButton = findViewById(R.id.rented);
        rateButton.setText(prefs.getString("involved", ""));
        adButton = findViewById(R.id.munich);
        adButton.setText(prefs.getString("ravinandan", ""));

        rateButton.setOnClickListener(new RateListener(this));

        adButton.setOnClickListener(new ShowAdListener(this));

        Button button = findViewById(R.id.persuasion);
        RatingBar ratingBar = findViewById(R.id.maths);

        // The rating bar is hidden here and shown again only in the branch that uses the "naathim"
        // text.
        ratingBar.setVisibility(View.GONE);

        button.setOnClickListener(new CloseListener(this));

        // Defaulted to "" so Placement is never built from null.
        if (config.paul31 == null)
            config.paul31 = "";

        // Runs before any of the Interstitials counters below are queried.
        Interstitials.readSettings(this);

        Placement placement = new Placement(config.paul31);

        boolean showsAdNow = false;

        // All five checks must hold. "ammonia" is read from preferences, not the storeVisits field,
        // and stays below 1 until RateListener has opened the link once.
        if (Interstitials.showsToday(this, loadKey) < placement.maxShows && Interstitials.clicksToday(this, loadKey) < placement.maxClicks && prefs.getLong("ammonia", 0) < 1 && prefs.getBoolean("imaran", false) && Interstitials.isTurnToShow(this, loadKey, placement.threshold, placement.offset, placement.dailyMax)) {
            showsAdNow = true;
        }


        // Any one of these four switches to the "compromise" text and skips the rating bar; for
        // example, passes of 5 alone is enough even with no shows and no store visit.
        if ((Interstitials.showsToday(this, totalKey) != 0) || (showsAdNow)
                || (storeVisits >= 1) || (passes >= 5)) {
            TextView textView = findViewById(R.id.typical);
            textView.setText(prefs.getString("compromise", ""));
        } else {
            TextView textView = findViewById(R.id.typical);
            textView.setText(prefs.getString("naathim", ""));

            ratingBar.setVisibility(View.VISIBLE);

            gson = new Gson();

            // Re-reads the same JSON, replacing config, so the later paul32 default applies to this
            // copy.
            json = prefs.getString("avoids", "");
            config = gson.fromJson(json, Settings.class);

            if (config.paul32 == null)
                config.paul32 = "";

            Placement effe = new Placement(config.paul32);

            // Hides the ad button in either of two cases. In the first, the gate flag is off or no
            // shows are recorded under totalKey, the summed counters exceed config.preferably, and
            // config.chateau equals platinum. In the second, the lifetime totals exceed 15 and the
            // current sum exceeds 1. Example: totals 10+6=16 with counts 1+1=2 pass the second
            // test whatever the first gives.
            if ((((!prefs.getBoolean("imaran", false)) || (Interstitials.showsToday(this, totalKey) == 0))
                    && ((setCount + saveCount) > config.preferably) && (config.chateau.equals(platinum)))
                    || (((totalSets + totalSaves) > 15) && ((setCount + saveCount) > 1))) {


                Button adBtn2 = findViewById(R.id.munich);
                adBtn2.setVisibility(View.GONE);

                button = findViewById(R.id.rented);
                // Drops the right alignment and centers the rate button in the space the hidden ad
                // button leaves.
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                button.setLayoutParams(params);

                editor = prefs.edit();
                // Increments from the stored value rather than the field, then adds one to passes
                // so the field stays in step with the file.
                editor.putLong("passions", prefs.getLong("passions", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);

                passes = passes + 1;
            }

        }

        TextView textView = findViewById(R.id.appraisal);
        textView.setText(prefs.getString("shortages", ""));

        textView = findViewById(R.id.financing);
        textView.setText(prefs.getString("leak", ""));


        // Loads and shows the paul31 placement under loadKey only after all texts are set, with
        // the countdown that placement carries.
        if (showsAdNow) {
            Interstitials.setNetwork(placement.network);
            Interstitials.loadAndShow(placement.adUnitId, this, placement.countdownSeconds, loadKey);
        }


        // paul32 is defaulted again because config may still be the copy from the first parse, where
        // only paul31 was defaulted.
        if (config.paul32 == null)
            config.paul32 = "";

        Placement preloadPlacement = new Placement(config.paul32);

        // Same gate as showsAdNow but under preloadKey and without the isTurnToShow check, so a
        // preload can be started in the same onCreate that showed an ad.
        if (Interstitials.showsToday(this, preloadKey) < preloadPlacement.maxShows && Interstitials.clicksToday(this, preloadKey) < preloadPlacement.maxClicks && prefs.getLong("ammonia", 0) < 1 && prefs.getBoolean("imaran", false)) {

            Interstitials.setNetwork(preloadPlacement.network);
            Interstitials.preload(preloadPlacement.adUnitId, this, preloadKey);
        }


    }


    @Override
    protected void onDestroy() {
        // Resets the marker to the baseline, as onCreate does, so a marker left by RateListener is
        // cleared when this screen goes away.
        getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", baselineMarker).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The first resume follows onCreate and is ignored; only returns from another screen or
        // app, with resumeCount of 2 and up, reach the marker checks.
        resumeCount = resumeCount + 1;


        if (resumeCount > 1) {

            boolean stays = false;

            if (resumeCount > 1) {

                stays = true;

                // Order matters: the first marker that matches decides. countdownMarker and
                // baselineMarker keep the flag true; adShownMarker keeps it only when
                // Interstitials.shownKey equals loadKey; any other marker clears it.
                if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getString("bootstrap", "").equals(countdownMarker)) {

                } else if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getString("bootstrap", "").equals(adShownMarker)) {

                    if (!Interstitials.shownKey.equals(loadKey)) {
                        stays = false;
                    }

                } else if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getString("bootstrap", "").equals(baselineMarker)) {

                } else {
                    stays = false;
                }

            }


            // When the screen stays, makes sure a preload exists under preloadKey: a preload held
            // under another key is released and replaced, and a missing one is loaded.
            if (stays) {
                Gson gson = new Gson();

                String json = prefs.getString("avoids", "");
                Settings config = gson.fromJson(json, Settings.class);

                if (config.paul32 == null)
                    config.paul32 = "";

                Placement placement = new Placement(config.paul32);

                if (Interstitials.showsToday(this, preloadKey) < placement.maxShows && Interstitials.clicksToday(this, preloadKey) < placement.maxClicks && prefs.getLong("ammonia", 0) < 1 && prefs.getBoolean("imaran", false)) {

                    boolean isOk = Interstitials.isPreloaded(this);

                    if (isOk) {
                        if (!Interstitials.preloadKey.equals(preloadKey)) {
                            Interstitials.release(this);
                            Interstitials.setNetwork(placement.network);
                            Interstitials.preload(placement.adUnitId, this, preloadKey);
                        }
                    } else {
                        Interstitials.setNetwork(placement.network);
                        Interstitials.preload(placement.adUnitId, this, preloadKey);
                    }
                }
            }

            // Both paths reset the marker, so each return is judged only by what was set since the
            // previous resume.
            if (!stays) {
                getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", baselineMarker).apply();
                finish();
            } else {
                getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", baselineMarker).apply();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards every result to Interstitials.onActivityResult.
        Interstitials.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Opens appLinkPrefix plus the package name, preferring the first activity from the
     * storePackage package, launched explicitly in a fresh task. Otherwise it opens webLinkPrefix plus the package name;
     * that call can throw ActivityNotFoundException, which RateListener catches.
     */
    public void openStorePage(Context context, String packageName) {

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLinkPrefix + packageName));
        boolean overrideNeeded = false;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        // Only the first activity from storePackage is used; break stops the loop once it has been
        // started.
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName2 = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName2.equals(storePackage)) {
                overrideNeeded = true;
                ActivityInfo activity = resolveInfo.activityInfo;
                ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(name);

                context.startActivity(intent);
                break;
            }
        }
        if (!overrideNeeded) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLinkPrefix + packageName)));
        }
    }


    /**
     * Finishes the screen with no bookkeeping; the marker is reset by onDestroy.
     */
    class CloseListener implements View.OnClickListener {

        final mariana screen;

        CloseListener(mariana screen) {
            this.screen = screen;
        }

        public void onClick(View view) {
            screen.finish();
        }
    }

    /**
     * Keeps the activity to pass as the context for the Interstitials calls.
     */
    class ShowAdListener implements View.OnClickListener {

        final mariana screen;

        ShowAdListener(mariana screen) {
            this.screen = screen;
        }

        /**
         * Same gate as showsAdNow, but built from paul32 and preloadKey. Any failed check closes the
         * screen.
         */
        public void onClick(View view) {


            Gson gson = new Gson();

            String json = prefs.getString("avoids", "");
            Settings config = gson.fromJson(json, Settings.class);

            if (config.paul32 == null)
                config.paul32 = "";

            Placement placement = new Placement(config.paul32);

            if (Interstitials.showsToday(screen, preloadKey) < placement.maxShows && Interstitials.clicksToday(screen, preloadKey) < placement.maxClicks && prefs.getLong("ammonia", 0) < 1 && prefs.getBoolean("imaran", false) && Interstitials.isTurnToShow(screen, preloadKey, placement.threshold, placement.offset, placement.dailyMax)) {
                boolean isOk = Interstitials.isPreloaded(screen);

                // If nothing is preloaded, the screen closes rather than loading an ad on demand.
                if (isOk) {
                    Interstitials.showPreloaded(screen, placement.countdownSeconds, preloadKey);
                } else
                    finish();
            } else {
                finish();
            }
        }
    }


    /**
     * Branches on three of the four conditions that choose the "compromise" text, all except
     * showsAdNow. Once any of them holds, a click opens the promoted link or the dynamite screen.
     * Before that, it opens this app's store page.
     */
    class RateListener implements View.OnClickListener {

        final mariana screen;

        RateListener(mariana screen) {
            this.screen = screen;
        }

        /**
         * A field initializer, so the JSON is parsed once when the listener is built in onCreate;
         * later changes to "avoids" are not seen by clicks.
         */
        Settings config = new Gson().fromJson(prefs.getString("avoids", ""), Settings.class);

        public void onClick(View view) {

            if ((Interstitials.showsToday(screen, totalKey) != 0) || (storeVisits >= 1) || (passes >= 5)) {
                // && binds tighter than ||, so a linkMode match alone is enough; the parity test
                // applies only to the evenLinkMode match. For example, a sum of 3 with a linkMode match
                // still opens the link.
                if (((setCount + saveCount) % 2 == 0) && (config.itinerary.toLowerCase().equals(evenLinkMode)) || (config.itinerary.toLowerCase().equals(linkMode))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(promotedLinkPrefix + prefs.getString("audiobooks", "")));
                    // linkFlags is added on top of the ACTION_VIEW intent as read from
                    // preferences, without further checks.
                    intent.addFlags(linkFlags);
                    try {
                        // The marker is set before leaving, so the next onResume judges the return
                        // by linkMarker.
                        getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", linkMarker).apply();
                        screen.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        screen.finish();
                    }
                } else {
                    // No marker is set on this path, so "bootstrap" keeps the baseline value and
                    // the next onResume keeps this screen open.
                    screen.startActivity(new Intent(screen, dynamite.class));
                }
            } else {
                try {

                    // Passes this app's own package name, so the store page shown is this app's.
                    openStorePage(screen, screen.getPackageName());

                    // The counter grows only if openStorePage returned without throwing. From 1 on, later
                    // clicks take the first branch and the ammonia checks elsewhere fail.
                    screen.editor = prefs.edit();
                    screen.editor.putLong("ammonia", prefs.getLong("ammonia", 0) + 1);
                    screen.editor.apply();
                    // Reloads the preferences handle after the write; the store visit counter
                    // below mirrors the new stored value.
                    prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);

                    screen.storeVisits = screen.storeVisits + 1;
                } catch (ActivityNotFoundException anfe) {
                    // If no store app or browser handles either link, the screen closes and the
                    // counter is not raised.
                    screen.finish();
                }
            }
        }
    }

}
