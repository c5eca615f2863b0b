package com.calravan.wallpaperhd;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/** Launches the app as its launcher does; the database replacement starts empty for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    SharedPreferences prefs;
    ActivityController<krishnakumar> gallery;

    @Before
    public void setUp() {
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    krishnakumar launch() {
        gallery = Robolectric.buildActivity(krishnakumar.class).setup();
        idle();
        prefs = gallery.get().getSharedPreferences("attempts", 0);
        return gallery.get();
    }

    /** Launches once, then again after the database's admin has changed the app's record. */
    krishnakumar launchWith(Consumer<Settings> change) {
        launch();
        Settings record = localRecord();
        change.accept(record);
        putRecord(record);
        return launch();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    String setting(String key) {
        return prefs.getString(key, "");
    }

    /** Placement settings: at most 5 shows and clicks a day, every call passes the show rule. */
    String placement(String network, String adUnitId, long countdown) {
        return setting(network) + "," + adUnitId + ",5,5,0,1,101," + countdown;
    }

    /** The record that the app keeps locally. */
    Settings localRecord() {
        return new Gson().fromJson(setting("avoids"), Settings.class);
    }

    void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    /** Puts a record of another version into the database, as its admin would. */
    void putRecord(Settings record) {
        installPlayServices();
        SettingsRecord remote = new SettingsRecord();
        remote.holt = prefs.getLong("cheque", 0) + 1;
        remote.pavanaj = record;
        FirebaseDatabase.getInstance().getReference(setting("estate") + setting("aijaz")).setValue(remote);
    }
}
