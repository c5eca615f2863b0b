/*
 * Shows a gallery of bundled images, previews the selected one in a large view, and lets the user
 * set it as the system wallpaper, save a copy to the public Downloads folder, or share it through
 * a chooser. At creation it decodes a raw resource into the "attempts" preferences and reads most
 * fields back from those keys. It then reconciles a JSON settings record kept in preferences with
 * one held in a Firebase Realtime Database node, comparing their holt numbers. Once a record is
 * stored, applyAdRules, checkAdRule, onResume and the gallery adapter read it together with
 * preference counters to decide when to call Interstitials.
 */
package com.calravan.wallpaperhd;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

@SuppressWarnings("deprecation")
public class krishnakumar extends Activity implements AdapterView.OnItemSelectedListener,View.OnClickListener {

    private ImageView wallpaperView;
    private Gallery gallery;
    private Bitmap currentBitmap;
    /**
     * The decode task for the current preview. It is cleared by onPostExecute when a load
     * completes, and cancelled in onDestroy.
     */
    private ImageLoadTask loadTask;
    /**
     * Filled from the second string array in loadIds. ImageAdapter uses these ids for the
     * thumbnails, and getCount reads its size.
     */
    private ArrayList<Integer> rawIds;
    /**
     * Filled from the first string array (R.array.asean) in loadIds. The preview, wallpaper, save
     * and share paths all index into this list by gallery position.
     */
    private ArrayList<Integer> drawableIds;

    /**
     * Set by fetchRemoteRecord from the whole database node. It stays null when the node holds no
     * record.
     */
    SettingsRecord remoteRecord;
    /**
     * Built in onCreate from the "avoids" JSON and the "cheque" number.
     */
    SettingsRecord localRecord;
    DatabaseReference holtRef;
    Settings newConfig;
    FirebaseDatabase database;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Settings config;
    /**
     * The holt read from the database. It becomes defaultHolt when the node was empty and
     * createRemoteRecord had to seed it.
     */
    Long remoteHolt;
    /**
     * The stored "cheque" value, or defaultHolt when nothing was stored yet.
     */
    Long localHolt;
    /**
     * Fallback text for the numeric preferences. It is passed to Long.parseLong and
     * Integer.parseInt, so it must hold digits if those keys are absent.
     */
    String numberFallback;
    String slideKey1;
    String slideKey2;
    String slideKey3;
    String slideKey4;
    String slideKey5;
    String slideKey6;
    String slideKey7;
    String slideKey8;
    String dbPath;
    String dealt;
    String slideKey1Unused;
    String debugValue;
    String vote;
    String defaultDebugValue;
    String tension;
    String countdownMarker;
    String cacheDirName;
    String fileNamePrefix;
    String phenotype;
    String holdings;
    String extension;
    String dataColumn;
    String dateAddedColumn;
    String mimeTypeColumn;
    String chosenName;
    String resType;
    String chooserTitle;
    String separator;
    String empty;
    String raven;
    String barindra;
    String suffix;
    String give;
    String curtains;
    String launchMarker;
    String elsevier;
    /**
     * Set to true as soon as the holt listener answers, whether with data or with an error.
     */
    boolean valueLoaded;
    /**
     * Parsed from the "grooming" preference. It is the holt given to freshly built records and the
     * minimum localHolt for rules to apply without a database answer.
     */
    long defaultHolt;
    long sharedLimit;
    /**
     * Counts onResume calls since onCreate. The first resume directly follows creation and is
     * skipped.
     */
    long resumeCount;
    /**
     * Counts how often the adapter has triggered checkAdRule since onCreate. While it is 0,
     * getView uses the secsg threshold, and afterwards the sports threshold.
     */
    long screenCount;
    /**
     * When true, onItemSelected starts no new decode.
     */
    boolean skipLoad;
    boolean spareFlag;
    /**
     * Parsed from the same "grooming" key as defaultHolt. It serves as the PNG quality argument
     * and as the upper bound for the random slot numbers.
     */
    int quality;
    /**
     * Remembers which button asked for storage permission, so onRequestPermissionsResult can
     * resume it: 1 means save, 2 means share.
     */
    int permAction;
    SettingsRecord spareRecord;
    /**
     * A random number from 1 to quality, drawn once per onCreate and compared with
     * config.highlands in applyAdRules.
     */
    long randomSlot;


    @Override
    protected void onDestroy() {
        // Interstitials are released before super.onDestroy. Cancelling an unfinished decode stops
        // AsyncTask from calling onPostExecute, so a late result cannot touch this activity's
        // views.
        Interstitials.release(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);

        // Only resumes after the first, such as returning from the mariana activity or the share
        // chooser, reach the preload logic.
        resumeCount++;
        if (resumeCount > 1) {
            boolean stays=false;
            if (resumeCount == 2) {
                if ((prefs.getString("bootstrap", empty).equals(countdownMarker))) {
                    stays=true;
                }
                else
                    stays=true;
            }
            if (resumeCount>2)
                stays=true;
            if (stays)
            {
                // paul22 may be missing from the stored JSON. Replacing null with an empty string
                // keeps the Placement constructor from receiving null.
                if (config.paul22==null)
                    config.paul22="";
                Placement placement = new Placement(config.paul22);
                // A preload is attempted only while today's shows and clicks for slideKey4 are
                // below the placement caps, "ammonia" is below 1 and "imaran" is still true.
                if (Interstitials.showsToday(this, slideKey4) < placement.maxShows) {
                    if (Interstitials.clicksToday(this, slideKey4) < placement.maxClicks) {
                        if (prefs.getLong("ammonia", 0) < 1) {
                            if (prefs.getBoolean("imaran", false)) {
                                if (Interstitials.isPreloaded(this)) {
                                    // An ad already preloaded under a different key is released
                                    // and replaced with one for slideKey4. One preloaded under
                                    // slideKey4 is kept as it is.
                                    if (!Interstitials.preloadKey.equals(slideKey4)) {
                                        Interstitials.release(this);
                                        Interstitials.setNetwork(placement.network);
                                        Interstitials.preload(placement.adUnitId, this, slideKey4);
                                    }
                                } else {
                                    Interstitials.setNetwork(placement.network);
                                    Interstitials.preload(placement.adUnitId, this, slideKey4);
                                }
                            }
                        }
                    }

                }



            }
            if (!stays)
                finish();


        }
    }


    /**
     * Order matters here: loadPrefsFromRaw must run before the field reads below, because every
     * key they read is written from the raw resource.
     */
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        resumeCount = 0L;
        screenCount = 0L;

        prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);
        editor = prefs.edit();
        loadPrefsFromRaw();
        empty = "";

        numberFallback = prefs.getString("terrorist", empty);

        vote = prefs.getString("vote", empty);

        curtains = prefs.getString("curtains", empty);
        slideKey1 = prefs.getString("jessie", empty);
        slideKey2 = prefs.getString("replies", empty);
        launchMarker = prefs.getString("books", empty);
        slideKey3 = prefs.getString("ish", empty);
        slideKey4 = prefs.getString("coaches", empty);
        raven = prefs.getString("raven", empty);
        slideKey5 = prefs.getString("pattern", empty);
        slideKey6 = prefs.getString("sundar", empty);
        give = prefs.getString("give", empty);
        slideKey7 = prefs.getString("falak", empty);
        slideKey8 = prefs.getString("shishupal", empty);
        dbPath = prefs.getString("estate", empty);
        dealt = prefs.getString("dealt", empty);
        countdownMarker = prefs.getString("specialty", empty);
        debugValue = prefs.getString("avatar", empty);
        defaultDebugValue = prefs.getString("airborne", empty);
        tension = prefs.getString("tension", empty);
        phenotype = prefs.getString("phenotype", empty);
        cacheDirName = prefs.getString("toes", empty);
        holdings = prefs.getString("sparkling", empty);
        fileNamePrefix = prefs.getString("residency", empty);
        elsevier = prefs.getString("elsevier", empty);
        separator = prefs.getString("competitor", empty);
        suffix = prefs.getString("romans", empty);
        extension = prefs.getString("sensory", empty);
        dataColumn = prefs.getString("dislike", empty);
        dateAddedColumn = prefs.getString("unread", empty);
        mimeTypeColumn = prefs.getString("governing", empty);
        barindra = prefs.getString("barindra", empty);
        resType = prefs.getString("sexe", empty);
        chooserTitle = prefs.getString("doughty", empty);
        // Long.parseLong throws NumberFormatException when the key is absent and numberFallback is
        // not numeric, so onCreate fails before the views are built.
        defaultHolt = Long.parseLong(prefs.getString("grooming", numberFallback));
        sharedLimit = Long.parseLong(prefs.getString("evolve", numberFallback));
        quality = Integer.parseInt(prefs.getString("grooming", numberFallback));


        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        scrollCount = 0;

        Interstitials.readSettings(this);

        Random rnd = new Random();
        // Random.nextInt requires quality > 0 and returns 0 to quality-1. Adding 1 gives 1 to
        // quality, for example 1 to 100 when quality is 100.
        randomSlot = rnd.nextInt(quality) + 1;
        editor = prefs.edit();
        // onResume compares this "bootstrap" value with countdownMarker.
        editor.putString("bootstrap", launchMarker);


        // "possessed" counts launches across runs. "oha", "holes" and "passions" restart from 0 on
        // each creation, so they count per launch.
        long launches = prefs.getLong("possessed", 0) + 1;
        editor.putLong("possessed", launches);
        editor.putLong("oha", 0);
        editor.putLong("holes", 0);
        editor.putLong("passions", 0);
        // Each slide key gets its own number from 1 to quality, stored under "slide" plus that
        // key.
        long slideIndex1 = new Random().nextInt(quality) + 1;

        editor.putLong("slide" + slideKey1, slideIndex1);
        long slideIndex2 = new Random().nextInt(quality) + 1;
        editor.putLong("slide" + slideKey2, slideIndex2);
        long slideIndex3 = new Random().nextInt(quality) + 1;
        editor.putLong("slide" + slideKey3, slideIndex3);
        long slideIndex4 = new Random().nextInt(quality) + 1;
        editor.putLong("slide" + slideKey4, slideIndex4);
        long slideIndex5 = new Random().nextInt(quality) + 1;
        editor.putLong("slide" + slideKey5, slideIndex5);
        long slideIndex6 = new Random().nextInt(quality) + 1;
        editor.putLong("slide" + slideKey6, slideIndex6);
        long slideIndex7 = new Random().nextInt(quality) + 1;
        editor.putLong("slide" + slideKey7, slideIndex7);
        long slideIndex8 = new Random().nextInt(quality) + 1;
        editor.putLong("slide" + slideKey8, slideIndex8);

        // Interstitial calls are enabled by default on each launch. applyAdRules may turn them off
        // for the rest of the launch.
        editor.putBoolean("imaran", true);

        // Error toasts stay off unless applyAdRules finds the debug value in the settings.
        editor.putBoolean("glibc", false);

        editor.putString("editor", prefs.getString("invoices", empty));
        editor.apply();
        prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);


        // The gallery is built before any settings record is reconciled. getView tolerates this
        // because it skips its checks while the parsed config is null.
        setupViews();

        {
            Gson gson = new Gson();
            // "avoids" holds the settings as JSON, and "cheque" holds the holt that goes with
            // them.
            String b = prefs.getString("avoids", empty);
            localRecord = new SettingsRecord();
            localHolt = 0L;

            if (!b.equals(empty)) {
                localRecord.pavanaj = gson.fromJson(b, Settings.class);
                localHolt = prefs.getLong("cheque", 0);
                localRecord.holt = localHolt;
            }

            // A holt of 0 means no record was stored (or it was stored with 0). A default record
            // is written with holt defaultHolt, and localHolt takes that value, so the comparisons
            // below see it.
            if (localHolt == 0) {
                saveLocalRecord();
                localHolt = defaultHolt;
            }
            // Without a network connection, the stored record is used directly, but only when its
            // holt is at least defaultHolt.
            if (!isOnline()) {
                if (localHolt >= defaultHolt)
                    applyAdRules();
            } else {
                try {
                    boolean playServicesAvailable = isPlayServicesAvailable(this);
                    if (!playServicesAvailable) {
                        if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getBoolean("glibc", false))
                            Toast.makeText(this, "dominion", Toast.LENGTH_LONG).show();
                        if (localHolt >= defaultHolt)
                            applyAdRules();
                    } else {

                        remoteHolt = null;
                        database = FirebaseDatabase.getInstance();
                        // The node path is dbPath followed by the "aijaz" preference, and the holt
                        // lives in its "holt" child.
                        holtRef = database.getReference(dbPath + prefs.getString("aijaz", empty)).child("holt");

                        valueLoaded = false;

                        ValueEventListener holtListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {

                                valueLoaded = true;

                                // Cases by example, with localHolt 3 and defaultHolt 1. A remote 3
                                // applies the local record. A remote 5 fetches the full record
                                // first. A remote 999 applies the local record without fetching. A
                                // missing remote seeds the node with defaults and then compares
                                // defaultHolt with 3.
                                remoteHolt = dataSnapshot.getValue(Long.class);
                                if (remoteHolt == null) {
                                    createRemoteRecord();
                                    remoteHolt = defaultHolt;
                                }
                                if (remoteHolt.equals(localHolt)) {
                                    applyAdRules();
                                } else {
                                    if ((remoteHolt == 999) && (localHolt >= defaultHolt))
                                        applyAdRules();
                                    else {
                                        fetchRemoteRecord();
                                    }
                                }

                            }

                            @Override
                            public void onCancelled(final DatabaseError error) {
                                // On a database error, the message is shown only in debug mode
                                // (glibc). The local record is then used under the same holt
                                // condition as offline.
                                valueLoaded = true;
                                if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getBoolean("glibc", false))
                                    Toast.makeText(krishnakumar.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                if (localHolt >= defaultHolt)
                                    applyAdRules();

                            }
                        };
                        database.getReference(dbPath + prefs.getString("aijaz", empty)).child("holt").addListenerForSingleValueEvent(holtListener);
                    }
                } catch (Exception u) {
                    // Any exception during the Play services check or database setup falls back to
                    // the local record in the same way.
                    if (getSharedPreferences("attempts", Context.MODE_PRIVATE).getBoolean("glibc", false))
                        Toast.makeText(krishnakumar.this, u.getMessage(), Toast.LENGTH_LONG).show();
                    if (localHolt >= defaultHolt)
                        applyAdRules();
                }
            }

        }

    }

    /**
     * Never assigned, so requests use 0. onRequestPermissionsResult does not check the code; it
     * dispatches on permAction.
     */
    private int permRequestCode;

    /**
     * The user's answer arrives asynchronously in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {

        String[] perms = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, perms, permRequestCode);
    }

    /**
     * Builds default settings from preference keys and writes them, with holt defaultHolt, over
     * the whole database node. Long.parseLong throws if "housewares", "stared", "layers" or
     * "maryland" is missing, since the fallback here is empty. The paul fields start empty, so
     * Placement parses empty strings until the database supplies values.
     */
    private void createRemoteRecord() {
        newConfig = new Settings();
        newConfig.highlands = Long.parseLong(prefs.getString("housewares", empty));
        newConfig.rasul = 0;
        newConfig.secsg = Long.parseLong(prefs.getString("stared", empty));
        newConfig.sports = Long.parseLong(prefs.getString("layers", empty));
        newConfig.preferably = Long.parseLong(prefs.getString("maryland", empty));
        newConfig.chateau = prefs.getString("unlimited", empty);
        newConfig.itinerary = prefs.getString("kuldeep", empty);
        newConfig.excluding = prefs.getString("audiobooks", empty);
        newConfig.abdullah = defaultDebugValue;
        newConfig.paul11 = empty;
        newConfig.paul12 = empty;
        newConfig.paul21 = empty;
        newConfig.paul22 = empty;
        newConfig.paul31 = empty;
        newConfig.paul32 = empty;
        newConfig.paul41 = empty;
        newConfig.paul42 = empty;
        SettingsRecord newConfigx = new SettingsRecord();
        newConfigx.holt = defaultHolt;
        newConfigx.pavanaj = newConfig;

        database.getReference(dbPath + prefs.getString("aijaz", empty)).setValue(newConfigx);
    }

    /**
     * Builds the same defaults as createRemoteRecord, but stores them locally as JSON in "avoids"
     * with "cheque" set to defaultHolt. Both builders need the same fields to keep local and
     * remote defaults alike.
     */
    private void saveLocalRecord() {
        newConfig = new Settings();
        newConfig.highlands = Long.parseLong(prefs.getString("housewares", empty));
        newConfig.rasul = 0;
        newConfig.secsg = Long.parseLong(prefs.getString("stared", empty));
        newConfig.sports = Long.parseLong(prefs.getString("layers", empty));
        newConfig.preferably = Long.parseLong(prefs.getString("maryland", empty));
        newConfig.chateau = prefs.getString("unlimited", empty);
        newConfig.itinerary = prefs.getString("kuldeep", empty);
        newConfig.excluding = prefs.getString("audiobooks", empty);
        newConfig.abdullah = defaultDebugValue;
        newConfig.paul11 = empty;
        newConfig.paul12 = empty;
        newConfig.paul21 = empty;
        newConfig.paul22 = empty;
        newConfig.paul31 = empty;
        newConfig.paul32 = empty;
        newConfig.paul41 = empty;
        newConfig.paul42 = empty;
        Gson newConfigx = new Gson();
        String a = newConfigx.toJson(newConfig);
        editor.putLong("cheque", defaultHolt);
        editor.putString("avoids", a);
        editor.apply();
        prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);

    }

    /**
     * Reads the whole database node once. On data, it replaces the stored JSON and holt and then
     * applies the rules. An empty node leaves the local record untouched and applies nothing.
     */
    private void fetchRemoteRecord() {

        ValueEventListener recordListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                remoteRecord = null;
                remoteRecord = dataSnapshot.getValue(SettingsRecord.class);
                if (remoteRecord != null) {
                    editor = prefs.edit();
                    String json = new Gson().toJson(remoteRecord.pavanaj);
                    editor.putString("avoids", json);
                    editor.putLong("cheque", remoteRecord.holt);
                    editor.apply();
                    prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);
                    applyAdRules();
                }
            }

            @Override
            public void onCancelled(final DatabaseError error) {
                // Unlike the holt listener, this toast is shown whatever the debug flag says.
                Toast.makeText(krishnakumar.this, "diner", Toast.LENGTH_LONG).show();
            }
        };

        database.getReference(dbPath + prefs.getString("aijaz", empty)).addListenerForSingleValueEvent(recordListener);

    }

    /**
     * Re-parses "avoids" into config, so it always works on the record most recently stored by
     * onCreate or fetchRemoteRecord.
     */
    private void applyAdRules() {
        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("avoids", empty), Settings.class);


        // For example, with quality 100 and highlands 30, slots 31 to 100 clear "imaran". That
        // blocks every interstitial call in this class for about 70 percent of launches.
        if (randomSlot > config.highlands) {
            editor.putBoolean("imaran", false);
            editor.apply();
            prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);
        }
        // When the record carries the debug value, error toasts are enabled and neither placement
        // is run.
        if (config.abdullah.equals(debugValue)) {
            editor.putBoolean("glibc", true);
            editor.apply();
            prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);
        } else {

            if (config.paul21 == null) {
                config.paul21 = "";
            }

            // The first placement, read from paul21 under slideKey3, is loaded and shown at once
            // when the caps allow it and Interstitials.isTurnToShow agrees.
            Placement placement = new Placement(config.paul21);


            if (Interstitials.showsToday(this, slideKey3) < placement.maxShows) {
                if (Interstitials.clicksToday(this, slideKey3) < placement.maxClicks) {
                    if (prefs.getLong("ammonia", 0) < 1) {
                        if (prefs.getBoolean("imaran", false)) {
                            if (Interstitials.isTurnToShow(this, slideKey3, placement.threshold, placement.offset, placement.dailyMax)) {
                                Interstitials.setNetwork(placement.network);

                                Interstitials.loadAndShow(placement.adUnitId, this, placement.countdownSeconds, slideKey3);
                            }
                        }
                    }
                }
            }

            if (config.paul22 == null) {
                config.paul22 = "";
            }
            // The second placement, read from paul22 under slideKey4, is only preloaded here.
            // checkAdRule shows it later, during gallery scrolling.
            placement = new Placement(config.paul22);


            if (Interstitials.showsToday(this, slideKey4) < placement.maxShows) {
                if (Interstitials.clicksToday(this, slideKey4) < placement.maxClicks) {
                    if (prefs.getLong("ammonia", 0) < 1) {
                        if (prefs.getBoolean("imaran", false)) {

                            Interstitials.setNetwork(placement.network);

                            Interstitials.preload(placement.adUnitId, this, slideKey4);
                        }

                    }
                }
            }


        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked. It is also the first entry of the request, which is
     * the one onRequestPermissionsResult inspects.
     */
    public boolean hasStoragePermission() {
        String perm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Streams the resource at the gallery position into Activity.setWallpaper, and
     * try-with-resources closes the stream. The counters and the follow-up activity in
     * onWallpaperSet run only after a successful set; an IOException is only logged.
     */
    private void applyWallpaper(int position) {
        try (InputStream wallpaperStream = getResources().openRawResource(drawableIds.get(position))) {
            setWallpaper(wallpaperStream);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("iowa", e.getMessage());
        }
    }

    /**
     * Called from the adapter after enough item views. It shows the slideKey4 ad only if one is
     * already preloaded, so it never loads an ad itself.
     */
    private void checkAdRule() {
        Gson gson = new Gson();
        config = gson.fromJson(prefs.getString("avoids", empty), Settings.class);
        if (config.paul22 == null) {
            config.paul22 = "";
        }
        Placement placement = new Placement(config.paul22);
        if (Interstitials.showsToday(this, slideKey4) < placement.maxShows) {
            if (Interstitials.clicksToday(this, slideKey4) < placement.maxClicks) {
                if (prefs.getLong("ammonia", 0) < 1) {
                    if (prefs.getBoolean("imaran", false)) {
                        if (Interstitials.isTurnToShow(this, slideKey4, placement.threshold, placement.offset, placement.dailyMax)) {
                            if (Interstitials.isPreloaded(this))
                                Interstitials.showPreloaded(this, placement.countdownSeconds, slideKey4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Names that resolve to no resource of type resType give id 0 and are dropped. The lists can
     * then be shorter than the arrays, and a list position matches a position in the string array
     * only while every name resolved.
     */
    private void loadIds(Resources res, String packageName, int rawArrayId, int drawableArrayId) {
        String[] rawNames = res.getStringArray(rawArrayId);
        for (String name : rawNames) {
            int id = res.getIdentifier(name, resType, packageName);
            if (id != 0) {
                drawableIds.add(id);
            }
        }
        String[] drawNames = res.getStringArray(drawableArrayId);
        for (String name : drawNames) {
            int id = res.getIdentifier(name, resType, packageName);
            if (id != 0) {
                rawIds.add(id);
            }
        }
    }

    /**
     * Must run before the adapter is set, because getCount reads rawIds. The capacity of 24 is
     * only an initial size.
     */
    private void initIds() {
        rawIds = new ArrayList<Integer>(24);
        drawableIds = new ArrayList<Integer>(24);
        String packageName = getApplication().getPackageName();
        Resources res = getResources();
        loadIds(res, packageName, R.array.asean, R.array.abhijit);
    }

    /**
     * "oha" counts wallpapers set in this launch, because onCreate resets it, while "adopting"
     * keeps counting across launches. The mariana activity starts after every successful set.
     */
    public void onWallpaperSet() {

        editor = prefs.edit();
        editor.putString("leak", prefs.getString("integrates", empty));
        editor.putLong("oha", prefs.getLong("oha", 0) + 1);
        editor.putLong("adopting", 1 + prefs.getLong("adopting", 0));
        editor.apply();
        prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);

        Intent activityIntent = new Intent(this, mariana.class);
        startActivity(activityIntent);

    }


    /**
     * "leak" is built from the same pieces as the saved file's name. "holes" counts saves in this
     * launch, and "tune" counts them across launches.
     */
    public void onWallpaperSaved() {

        editor = prefs.edit();
        editor.putString("leak",
                prefs.getString("firstgov", empty) +
                        prefs.getString("colonel", empty) +
                        fileNamePrefix + chosenName + holdings + extension);
        editor.putLong("holes", prefs.getLong("holes", 0) + 1);
        editor.putLong("tune", 1 + prefs.getLong("tune", 0));
        editor.apply();
        prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);

        Intent activityIntent = new Intent(this, mariana.class);
        startActivity(activityIntent);
    }

    /**
     * On API 23 and above, save and share need the runtime storage permission. Without it, the
     * chosen action is stored in permAction and resumed after the user answers. Below API 23, the
     * manifest grant is enough.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.timezone:
                applyWallpaper(gallery.getSelectedItemPosition());

                break;
            case R.id.buick:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    if (hasStoragePermission()) {
                        int selectedPosition = gallery.getSelectedItemPosition();
                        if (saveWallpaperToDownloads(selectedPosition))
                            onWallpaperSaved();
                    } else {
                        permAction = 1;
                        requestStoragePermission();
                    }
                else {
                    int selectedPosition = gallery.getSelectedItemPosition();
                    if (saveWallpaperToDownloads(selectedPosition))
                        onWallpaperSaved();
                }
                break;

            case R.id.respects:
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        permAction = 2;
                        requestStoragePermission();

                    }
                }
                else
                shareWallpaper(gallery.getSelectedItemPosition());

                break;
        }

    }

    /**
     * Writes the image as PNG into a subdirectory of the app cache under a fixed name, so each
     * share overwrites the previous file. The FileProvider authority has to match the provider
     * declared for this package. PNG is lossless, so the quality argument has no effect on it.
     */
    private void shareWallpaper(int position) {

        InputStream rawStream = getResources().openRawResource(drawableIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(rawStream);

        try {
            rawStream.close();
            File file = new File(this.getCacheDir(), cacheDirName);
            file.mkdirs();
            FileOutputStream fOut = new FileOutputStream(file + separator + phenotype + holdings + suffix);

            bitmap.compress(Bitmap.CompressFormat.PNG, quality, fOut);
            fOut.close();

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(this.getCacheDir(), cacheDirName);
        File newFile = new File(imagePath, phenotype + holdings + suffix);
        Uri contentUri = FileProvider.getUriForFile(this, "com.calravan.wallpaperhd", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }


    /**
     * Only the first result is checked, which matches WRITE_EXTERNAL_STORAGE, the first entry
     * requested. permAction keeps its value after the action runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            if (permAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    onWallpaperSaved();
            }

            if (permAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }

        }
    }

    /**
     * Cancelling the previous decode means fast scrolling completes only the newest preview.
     * onPostExecute recycles any result that finishes after its task was cancelled.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!skipLoad) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Results are forwarded so Interstitials can handle activities it started.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Interstitials.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The target is Downloads, then separator, the "colonel" preference, fileNamePrefix, the image
     * name, holdings and extension. The bytes copied come from the resource found again by name,
     * not from the decoded bitmap. It returns false only on IOException, and a name that resolves
     * to id 0 makes openRawResource throw Resources.NotFoundException.
     */
    private boolean saveWallpaperToDownloads(int position) {

        InputStream rawStream = getResources().openRawResource(drawableIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(rawStream);

        chosenName = getResources().getStringArray(R.array.asean)[position];

        String pathToFile =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + separator
                        + prefs.getString("colonel", empty)
                        + fileNamePrefix
                        + chosenName
                        + holdings
                        + extension;

        File file = new File(pathToFile);
        int resId = getResources().getIdentifier(chosenName, resType, getPackageName());

        InputStream sourceStream = getResources().openRawResource(resId);

        try {
            rawStream.close();
            copyFile(sourceStream, file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Copies in 1 KB chunks until read returns -1. It creates missing parent directories first,
     * and once the copy completes, registers the file with the media store.
     */
    public void copyFile(InputStream in, File dst) throws IOException {
        dst.getParentFile().mkdirs();
        dst.createNewFile();
        FileOutputStream fos = new FileOutputStream(dst);

        byte buffer[] = new byte[1024];
        int len;
        while ((len = in.read(buffer)) > 0) {
            fos.write(buffer, 0, len);
        }
        in.close();
        fos.close();

        insertMediaRecord(dst);
    }

    private void insertMediaRecord(File target) {
        ContentValues values = new ContentValues();
        // The column names come from preferences. The path column key is fileNamePrefix followed
        // by dataColumn.
        values.put(fileNamePrefix + dataColumn, target.getAbsolutePath());
        values.put(mimeTypeColumn, phenotype + "/*");
        values.put(dateAddedColumn, System.currentTimeMillis());
        // Invoke the Media Provider
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

    }

    /**
     * Returns true when the directory already exists or was created, and false only when mkdirs
     * fails.
     */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        boolean okay = true;

        if (!dir.exists() && !dir.mkdirs()) {
            okay = false;
            Log.e("ekram :: ", "speakers");

        }
        return okay;
    }

    /**
     * Any status other than SUCCESS, including a Play services version that needs updating, counts
     * as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    // Reads the encoded raw resource and stores its quoted key/value pairs in the preferences.
    private String loadPrefsFromRaw() {
        BufferedReader jreader;
        InputStream jstream;
        String jstring = "";
        jreader = null;
        try {
            jstream = getResources().openRawResource(R.raw.guernsey);
            jreader = new BufferedReader(new InputStreamReader(jstream));
            // available() on a raw resource stream gives the full remaining length, so the whole
            // file is read into one buffer.
            int size = jstream.available();
            char[] buffer = new char[size];
            jreader.read(buffer);
            jreader.close();
            jstring = new String(buffer);
            // The key is the hex text produced by xorHex from two literals. decodeRaw therefore
            // XORs with the character codes of those hex digits.
            jstring = decodeRaw(jstring, xorHex("com.calravan.wallpaperhdgoogle",
                    "dhrepapllaw.repapllawderrepapllaw.moc"));
            editor = prefs.edit();
            String[] records = jstring.split("\n");
            for (int i = 0; i < records.length; i++) {
                String record = records[i];
                // Splitting on double quotes puts the key at index 1 and the value at index 3. For
                // example, "a" : "b" splits into "", a, " : ", b. Lines with fewer than four parts
                // are skipped.
                String[] parts = record.split("\"");
                if (parts.length > 3) {
                    String key = parts[1];
                    String value = parts[3];
                    editor.putString(key, value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("attempts", Context.MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (jreader != null) {
                try {
                    jreader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        // Always returns an empty string; the useful output is the preference writes.
        return "";
    }

    // Decodes a hex string, XOR-ing each byte with the repeated key.
    static String decodeRaw(String z, String key) {
        String b;
        StringBuilder s = new StringBuilder();

        // The key is doubled until it is at least half the hex length, so index j/2 never runs
        // past it. An odd-length input makes substring throw at the last pair.
        b = new String(key);
        while (b.length() < z.length() / 2) b += b;
        for (int j = 0; j < z.length(); j = j + 2) {
            char k = b.charAt(j / 2);
            // Each pair of hex digits is one byte, XORed with one key character. For example, "41"
            // with key char 0x01 gives 0x40.
            int i = Integer.parseInt(z.substring(j, j + 2), 16);
            s.append(Character.toString((char) (i ^ k)));
        }
        return s.toString();
    }

    /**
     * Repeats b until it is at least as long as a, then XORs character codes pairwise. Each result
     * becomes two lowercase hex digits, for example 'a' (0x61) ^ 'b' (0x62) gives "03", so the
     * output is twice the length of a.
     */
    static String xorHex(String a, String b) {
        String s = "";
        for (; b.length() < a.length(); ) {
            b = b + b;
        }
        for (int i = 0; i < a.length(); i++) {
            //use the bitwise XOR operator to generate the number the char representing the two characters being ^'s together
            int k = Integer.valueOf(a.charAt(i));
            int n = Integer.valueOf(b.charAt(i));
            int s2 = k ^ n;
            //s is encoded as a hex string, but it is possible to have an odd length hex string, therefore it needs to be padded with zeroes.
            String hex = Integer.toHexString(s2);
            if (hex.length() < 2) {
                hex = "0" + hex;
            }

            if (i == 0) s = hex;
            else
                s = s + hex;

        }
        return s;
    }

    /**
     * initIds has to run before the adapter is attached, since the adapter's count and thumbnails
     * read rawIds. The three buttons share onClick, which dispatches on view id.
     */
    private void setupViews() {
        scrollCount = 0;
        setContentView(R.layout.lame);
        initIds();
        setContentView(R.layout.lame);
        gallery = findViewById(R.id.tribute);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.timezone).setOnClickListener(this);
        findViewById(R.id.buick).setOnClickListener(this);
        findViewById(R.id.respects).setOnClickListener(this);
        wallpaperView = findViewById(R.id.lynne);
    }

    /**
     * Reports online only when an active network exists and is connected.
     */
    private boolean isOnline() {

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Decodes a full-size preview off the main thread, in ARGB_8888 without dithering, and reads
     * drawableIds by the position passed to execute.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        krishnakumar activity;
        BitmapFactory.Options options;

        ImageLoadTask(krishnakumar a) {
            activity = a;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode aborts a decode already in progress, which cancel alone would not
         * stop.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... integers) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.drawableIds.get(integers[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;
            // options.mCancel catches results whose decode was asked to stop after the bitmap was
            // already produced.
            if (isCancelled() || options.mCancel) {
                b.recycle();
                return;
            }
            // The previous bitmap is recycled before it is replaced, so only one full-size preview
            // stays in memory.
            if (activity.currentBitmap != null) activity.currentBitmap.recycle();

            final ImageView view = activity.wallpaperView;
            view.setImageBitmap(b);
            activity.currentBitmap = b;
            Drawable drawable = view.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            view.postInvalidate();

            activity.loadTask = null;
        }
    }

    /**
     * Incremented on every getView call and reset whenever the adapter triggers checkAdRule.
     */
    int scrollCount;

    /**
     * Gallery items come from rawIds. Each getView call also advances scrollCount toward the next
     * ad check.
     */
    private class ImageAdapter extends BaseAdapter {

        krishnakumar activity;
        private LayoutInflater inflater;

        ImageAdapter(krishnakumar context) {
            activity = context;
            inflater = context.getLayoutInflater();
        }

        public int getCount() {
            return activity.rawIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            scrollCount++;
            Gson gson = new Gson();

            config = gson.fromJson(prefs.getString("avoids",
                    empty), Settings.class);


            // Gson returns null for an empty "avoids" string, so no check runs before a record is
            // stored.
            if (config != null) {
                if (screenCount == 0) {
                    boolean due = false;
                    // The first trigger needs scrollCount - 5 > secsg; with secsg 10, that is the
                    // 16th getView call. Later triggers need scrollCount > sports; with sports 20,
                    // that is the 21st call after each reset.
                    if ((activity.scrollCount - 5) >
                            config.secsg)
                        due = true;
                    else
                        due = false;


                    if (due) {

                        activity.checkAdRule();
                        activity.scrollCount = 0;
                        screenCount = screenCount + 1;

                    }
                } else {
                    boolean due = false;
                    if ((activity.scrollCount) >
                            config.sports)
                        due = true;
                    else
                        due = false;

                    if (due) {


                        activity.checkAdRule();
                        activity.scrollCount = 0;
                        screenCount = screenCount + 1;

                    }
                }

            }

            ImageView image;

            // Views recycled by the Gallery are reused, and a new ImageView is inflated only when
            // there is none to reuse.
            if (convertView == null) {
                image = (ImageView) inflater.inflate(
                        R.layout.applies, parent, false);
            } else {
                image = (ImageView) convertView;
            }

            int resId = rawIds.get(position);
            image.setImageResource(resId);


            Drawable drawable = image.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                // Logs resources that yield no drawable, and the item is still returned without an
                // image.
                Log.e("scheduled", String.format("danny", resId, position));
            }
            return image;
        }
    }
}
