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

/**
 * Screen whose button labels, texts and launch targets all come from the "attempts" preferences;
 * it tracks counters there and checks a "bootstrap" marker when the user comes back.
 */
public class mariana extends Activity {

    Button purushottam;
    Button piedmont;
    SharedPreferences yuan;
    String platinum;
    long instructor;
    long makarand;
    long shaan;
    long reiki;

    String ticker;
    String spend;
    String baby;
    long heal;
    long piper;
    long cartridges;
    SharedPreferences.Editor helmets;
    String overcome;
    String lindsey;
    String subway;
    String mardav;
    String panmoli;
    String ashwinasvin;
    String vikings;
    String exploits;
    String nintendo;
    String mansion;
    String oracle;
    String postnuke;
    String yearbook;
    String artwork;
    String higgins;
    String splinter;
    String fahad;
    String holdings;
    String webmin;
    String ethnicity;

    int suppressed;
    adarsh settings;
    long catholic;
    private InterstitialAd belong;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);


        catholic = 0;


        settings = new adarsh();

        // Every read below uses the "attempts" file, so an absent key gives "" or 0 rather than
        // null.
        yuan = getSharedPreferences("attempts", Context.MODE_PRIVATE);

        postnuke = yuan.getString("raven", "");
        spend = yuan.getString("pattern", "");
        baby = yuan.getString("sundar", "");
        oracle = yuan.getString("specialty", "");
        mansion = yuan.getString("dealt", "");
        yearbook = yuan.getString("concord", "");

        nintendo = yuan.getString("obligated", "");

        artwork = yuan.getString("ketan", "");
        higgins = yuan.getString("outline", "");

        vikings = yuan.getString("certify", "");

        splinter = "";
        fahad = yuan.getString("tension", "");
        ticker = yuan.getString("phenotype", "");
        holdings = yuan.getString("sparkling", "");
        overcome = yuan.getString("elsevier", "");
        lindsey = yuan.getString("competitor", "");
        subway = yuan.getString("romans", "");
        mardav = yuan.getString("sensory", "");
        panmoli = yuan.getString("zakir", "");
        ashwinasvin = yuan.getString("freq", "");
        ethnicity = yuan.getString("enduring", "");
        exploits = yuan.getString("remarkably", "");
        webmin = yuan.getString("vote", "");
        platinum = yuan.getString("barindra", "");

        // Falls back to the "vote" string; whichever is found must hold a decimal int or parseInt
        // throws. The value is later used as intent flags in alta.
        suppressed = Integer.parseInt(yuan.getString("jalal", webmin));

        // Sets "bootstrap" to the baseline value; onResume compares against it, and alta
        // overwrites it just before leaving the app.
        getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", postnuke).apply();
        Gson gson = new Gson();

        String json = yuan.getString("avoids", "");
        adarsh obj = gson.fromJson(json, adarsh.class);

        instructor = yuan.getLong("oha", 0);
        makarand = yuan.getLong("holes", 0);
        shaan = yuan.getLong("adopting", 0);
        reiki = yuan.getLong("tune", 0);

        heal = yuan.getLong("possessed", 0);
        piper = yuan.getLong("ammonia", 0);
        cartridges = yuan.getLong("passions", 0);

        setContentView(R.layout.governor);

        purushottam = (Button) findViewById(R.id.rented);
        purushottam.setText(yuan.getString("involved", ""));
        piedmont = (Button) findViewById(R.id.munich);
        piedmont.setText(yuan.getString("ravinandan", ""));

        purushottam.setOnClickListener(new alta(this));

        piedmont.setOnClickListener(new megh(this));

        Button adBtn = (Button) findViewById(R.id.persuasion);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.maths);

        ratingBar.setVisibility(View.GONE);

        adBtn.setOnClickListener(new agnes(this));

        // Defaulted to "" so macquarie is never built from null.
        if (obj.paul31 == null)
            obj.paul31 = "";

        malaga.readSettings(this);

        macquarie placement = new macquarie(obj.paul31);

        boolean isFeatureOne = false;

        // All five checks must hold. "ammonia" is read from preferences, not the piper field, and
        // stays below 1 until alta has opened the link once.
        if (malaga.showsToday(this, spend) < placement.maxShows && malaga.clicksToday(this, spend) < placement.maxClicks && yuan.getLong("ammonia", 0) < 1 && yuan.getBoolean("imaran", false) && malaga.isTurnToShow(this, spend, placement.threshold, placement.offset, placement.dailyMax)) {
            isFeatureOne = true;
        }


        // Once five passes are counted in "passions", this branch is always taken.
        if ((malaga.showsToday(this, nintendo) != 0) || (isFeatureOne)
                || (piper >= 1) || (cartridges >= 5)) {
            TextView textView = (TextView) findViewById(R.id.typical);
            textView.setText(yuan.getString("compromise", ""));
        } else {
            TextView textView = (TextView) findViewById(R.id.typical);
            textView.setText(yuan.getString("naathim", ""));

            ratingBar.setVisibility(View.VISIBLE);

            gson = new Gson();

            // Re-reads the same JSON, replacing obj, so the later paul32 default applies to this
            // copy.
            json = yuan.getString("avoids", "");
            obj = gson.fromJson(json, adarsh.class);

            if (obj.paul32 == null)
                obj.paul32 = "";

            macquarie effe = new macquarie(obj.paul32);

            // When true, hides the munich button, centres the rented one and counts one pass. For
            // example, "passions" at 4 becomes 5, and the next launch takes the branch above.
            if ((((!yuan.getBoolean("imaran", false)) || (malaga.showsToday(this, nintendo) == 0))
                    && ((instructor + makarand) > obj.preferably) && (obj.chateau.equals(platinum)))
                    || (((shaan + reiki) > 15) && ((instructor + makarand) > 1))) {


                Button adBtn2 = (Button) findViewById(R.id.munich);
                adBtn2.setVisibility(View.GONE);

                adBtn = (Button) findViewById(R.id.rented);
                final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adBtn.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                adBtn.setLayoutParams(params);

                helmets = yuan.edit();
                helmets.putLong("passions", yuan.getLong("passions", 0) + 1);
                helmets.apply();
                // apply() updates the in-memory preferences at once, so reads through this handle
                // already see the new count.
                yuan = getSharedPreferences("attempts", Context.MODE_PRIVATE);

                // Keeps the field in step with the stored value without reading it again.
                cartridges = cartridges + 1;
            }

        }

        TextView textView = (TextView) findViewById(R.id.appraisal);
        textView.setText(yuan.getString("shortages", ""));

        textView = (TextView) findViewById(R.id.financing);
        textView.setText(yuan.getString("leak", ""));


        if (isFeatureOne) {
            malaga.setNetwork(placement.network);
            malaga.loadAndShow(placement.adUnitId, this, placement.countdownSeconds, spend);
        }


        // paul32 is defaulted again because obj may still be the copy from the first parse, where
        // only paul31 was defaulted.
        if (obj.paul32 == null)
            obj.paul32 = "";

        macquarie preloadPlacement = new macquarie(obj.paul32);

        if (malaga.showsToday(this, baby) < preloadPlacement.maxShows && malaga.clicksToday(this, baby) < preloadPlacement.maxClicks && yuan.getLong("ammonia", 0) < 1 && yuan.getBoolean("imaran", false)) {

            malaga.setNetwork(preloadPlacement.network);
            malaga.preload(preloadPlacement.adUnitId, this, baby);
        }


    }


    @Override
    protected void onDestroy() {
        getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", postnuke).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Counts onResume calls since onCreate. The first call follows creation and is skipped, so
        // the check runs only once the user has come back.
        catholic = catholic + 1;


        if (catholic > 1) {

            boolean isUserCheating = false;

            if (catholic > 1) {

                isUserCheating = true;

                // Order matters: the first marker that matches decides. oracle and postnuke keep
                // the flag true; mansion keeps it only when malaga.shownKey differs from spend...
                // is kept true only when malaga.shownKey equals spend; any other marker clears
                // it.
                if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getString("bootstrap", "").equals(oracle)) {

                } else if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getString("bootstrap", "").equals(mansion)) {

                    if (!malaga.shownKey.equals(spend)) {
                        isUserCheating = false;
                    }

                } else if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getString("bootstrap", "").equals(postnuke)) {

                } else {
                    isUserCheating = false;
                }

            }


            if (isUserCheating) {
                Gson gson = new Gson();

                String json = yuan.getString("avoids", "");
                adarsh obj = gson.fromJson(json, adarsh.class);

                if (obj.paul32 == null)
                    obj.paul32 = "";

                macquarie placement = new macquarie(obj.paul32);

                if (malaga.showsToday(this, baby) < placement.maxShows && malaga.clicksToday(this, baby) < placement.maxClicks && yuan.getLong("ammonia", 0) < 1 && yuan.getBoolean("imaran", false)) {

                    boolean isOk = malaga.isPreloaded(this);

                    if (isOk) {
                        if (!malaga.preloadKey.equals(baby)) {
                            malaga.release(this);
                            malaga.setNetwork(placement.network);
                            malaga.preload(placement.adUnitId, this, baby);
                        }
                    } else {
                        malaga.setNetwork(placement.network);
                        malaga.preload(placement.adUnitId, this, baby);
                    }
                }
            }

            // Both paths reset the marker so the next resume starts from the baseline. A clear
            // flag also closes the screen.
            if (!isUserCheating) {
                getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", postnuke).apply();
                finish();
            } else {
                getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", postnuke).apply();
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards every result to malaga.onActivityResult.
        malaga.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Opens panmoli plus the package name, preferring the first activity from the vikings package,
     * launched explicitly in a fresh task. Otherwise it opens ashwinasvin plus the package name;
     * that call can throw ActivityNotFoundException, which alta catches.
     */
    public void tomtom(Context context, String packageName) {

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(panmoli + packageName));
        boolean overrideNeeded = false;
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName2 = resolveInfo.activityInfo.applicationInfo.packageName;
            if (packageName2.equals(vikings)) {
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
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ashwinasvin + packageName)));
        }
    }


    /**
     * Closes the screen.
     */
    class agnes implements View.OnClickListener {

        final mariana manitoba;

        agnes(mariana manitoba) {
            this.manitoba = manitoba;
        }

        public void onClick(View view) {
            manitoba.finish();
        }
    }

    class megh implements View.OnClickListener {

        final mariana manitoba;

        megh(mariana manitoba) {
            this.manitoba = manitoba;
        }

        /**
         * Same gate as isFeatureOne, but built from paul32 and baby. Any failed check closes the
         * screen.
         */
        public void onClick(View view) {


            Gson gson = new Gson();

            String json = yuan.getString("avoids", "");
            adarsh obj = gson.fromJson(json, adarsh.class);

            if (obj.paul32 == null)
                obj.paul32 = "";

            macquarie placement = new macquarie(obj.paul32);

            if (malaga.showsToday(manitoba, baby) < placement.maxShows && malaga.clicksToday(manitoba, baby) < placement.maxClicks && yuan.getLong("ammonia", 0) < 1 && yuan.getBoolean("imaran", false) && malaga.isTurnToShow(manitoba, baby, placement.threshold, placement.offset, placement.dailyMax)) {
                boolean isOk = malaga.isPreloaded(manitoba);

                if (isOk) {
                    malaga.showPreloaded(manitoba, placement.countdownSeconds, baby);
                } else
                    finish();
            } else {
                finish();
            }
        }
    }


    class alta implements View.OnClickListener {

        final mariana mayhem;

        alta(mariana mariana) {
            this.mayhem = mariana;
        }

        /**
         * Parsed once, when the listener is built in onCreate, so later changes to "avoids" are
         * not seen here.
         */
        adarsh clinical = new Gson().fromJson(yuan.getString("avoids", ""), adarsh.class);

        public void onClick(View view) {

            if ((malaga.showsToday(mayhem, nintendo) != 0) || (piper >= 1) || (cartridges >= 5)) {
                // && binds tighter than ||, so a higgins match alone is enough; the parity test
                // applies only to the artwork match. For example, a sum of 3 with a higgins match
                // still opens the link.
                if (((instructor + makarand) % 2 == 0) && (clinical.itinerary.toLowerCase().equals(artwork)) || (clinical.itinerary.toLowerCase().equals(higgins))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(ethnicity + yuan.getString("audiobooks", "")));
                    intent.addFlags(suppressed);
                    try {
                        // The marker is set before leaving, so the next onResume judges the return
                        // by yearbook.
                        getSharedPreferences("attempts", Context.MODE_PRIVATE).edit().putString("bootstrap", yearbook).apply();
                        mayhem.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        mayhem.finish();
                    }
                } else {
                    mayhem.startActivity(new Intent(mayhem, dynamite.class));
                }
            } else {
                try {

                    tomtom(mayhem, mayhem.getPackageName());

                    // The counter grows only if tomtom returned without throwing. From 1 on, later
                    // clicks take the first branch and the ammonia checks elsewhere fail.
                    mayhem.helmets = yuan.edit();
                    mayhem.helmets.putLong("ammonia", yuan.getLong("ammonia", 0) + 1);
                    mayhem.helmets.apply();
                    yuan = getSharedPreferences("attempts", Context.MODE_PRIVATE);

                    // Mirrors the stored count in the field checked at the start of onClick.
                    mayhem.piper = mayhem.piper + 1;
                } catch (ActivityNotFoundException anfe) {
                    mayhem.finish();
                }
            }
        }
    }

}
