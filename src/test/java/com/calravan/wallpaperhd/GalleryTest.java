/*
 * Tests the krishnakumar gallery against bundled wallpapers, each identified by the colour of its
 * top-left pixel. The tests cover launch and the settings it stores, and selecting a thumbnail.
 * They also check setting the wallpaper, which opens mariana, saving to Downloads with a media
 * record, sharing a PNG through a content URI, and a refused storage permission. makeDirs is
 * tested directly on the cache folder.
 */
package com.calravan.wallpaperhd;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GalleryTest extends AppTest {

    /**
     * These are the top-left colours of the first and third wallpapers, which the tests use to
     * tell which one is loaded.
     */
    static final int RED = Color.rgb(211, 47, 47);
    static final int BLUE = Color.rgb(25, 118, 210);

    int shownColour(krishnakumar app) {
        ImageView big = app.findViewById(R.id.lynne);
        // Reads pixel (0, 0) of the large image's bitmap.
        return ((BitmapDrawable) big.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Selects the third wallpaper, as a touch on its thumbnail does. */
    krishnakumar launchAndSelectThird() {
        krishnakumar app = launch();
        ((Gallery) app.findViewById(R.id.tribute)).setSelection(2);
        // Idling lets the selection's load run before the colour is read.
        idle();
        return app;
    }

    @Test
    public void launchShowsEveryWallpaperAndLoadsTheFirst() {
        krishnakumar app = launch();
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(krishnakumar.class.getName(), main.getComponent().getClassName());
        Gallery gallery = app.findViewById(R.id.tribute);
        assertEquals(app.getResources().getStringArray(R.array.abhijit).length, gallery.getCount());
        // Both resource arrays must have one entry for each thumbnail.
        assertEquals(app.getResources().getStringArray(R.array.asean).length, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        assertEquals(RED, shownColour(app));
    }

    @Test
    public void launchStoresTheSettings() {
        krishnakumar app = launch();
        String name = app.getResources().getStringArray(R.array.asean)[0];
        // The first name in asean must resolve to a resource of the type named by "sexe".
        assertTrue(app.getResources().getIdentifier(name, setting("sexe"), app.getPackageName()) != 0);
        // The stored "cheque" number equals the "grooming" setting read as a long.
        assertEquals(Long.parseLong(setting("grooming")), prefs.getLong("cheque", 0));
        assertEquals(setting("invoices"), setting("editor"));
        assertEquals(setting("books"), setting("bootstrap"));
        // The two network names must differ, because the ad code picks the network by matching its
        // name.
        assertFalse(setting("runs").equals(setting("beauty")));
    }

    @Test
    public void selectingAThumbnailLoadsThatWallpaper() {
        assertEquals(BLUE, shownColour(launchAndSelectThird()));
    }

    @Test
    public void setAsWallpaperSetsTheSelectedOneAndOpensTheFollowUp() {
        krishnakumar app = launchAndSelectThird();
        app.findViewById(R.id.timezone).performClick();

        // The wallpaper manager holds the selected third wallpaper, so its first pixel is BLUE.
        assertEquals(BLUE, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        // Setting the wallpaper makes the "oha" counter 1.
        assertEquals(1, prefs.getLong("oha", 0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(mariana.class.getName(), next.getComponent().getClassName());
        mariana followUp = Robolectric.buildActivity(mariana.class, next).setup().get();
        assertEquals(setting("integrates"), ((TextView) followUp.findViewById(R.id.financing)).getText().toString());
    }

    @Test
    public void saveCopiesTheWallpaperIntoDownloadsAndRecordsIt() throws Exception {
        // With the permission already granted, saving goes ahead with no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        krishnakumar app = launchAndSelectThird();
        app.findViewById(R.id.buick).performClick();
        app.findViewById(R.id.buick).performClick();

        // The saved name joins two settings, the wallpaper's name "blue" and two more settings.
        String name = setting("colonel") + setting("residency") + "blue" + setting("sparkling") + setting("sensory");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        try (InputStream original = app.getResources().openRawResource(R.drawable.blue)) {
            // The saved file has exactly the bytes of the raw drawable, not a re-encoded bitmap.
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        ContentValues record = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), record.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/*", record.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertTrue(record.containsKey(MediaStore.MediaColumns.DATE_ADDED));
        // "leak" stores the "firstgov" prefix followed by the saved name.
        assertEquals(setting("firstgov") + name, setting("leak"));
        assertEquals(mariana.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionSavesNothing() {
        krishnakumar app = launch();
        app.findViewById(R.id.buick).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        // Denying the request that the button raised must stop the save.
        app.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(0, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list().length);
        // The "holes" counter stays 0 when nothing is saved.
        assertEquals(0, prefs.getLong("holes", 0));
    }

    @Test
    public void shareWritesAPngAndOffersItsContentUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        krishnakumar app = launchAndSelectThird();
        app.findViewById(R.id.respects).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share URI's authority is the app's package name.
        assertEquals("com.calravan.wallpaperhd", uri.getAuthority());
        assertEquals("image/png", share.getType());
        try (InputStream png = app.getContentResolver().openInputStream(uri)) {
            // Decoding the shared PNG gives the selected wallpaper's colour.
            assertEquals(BLUE, BitmapFactory.decodeStream(png).getPixel(0, 0));
        }
    }

    @Test
    public void templatesMakesTheFolder() throws Exception {
        File base = RuntimeEnvironment.getApplication().getCacheDir();
        File folder = new File(base, "a/b");
        // makeDirs creates both nested levels and returns true.
        assertTrue(krishnakumar.makeDirs(folder.getPath()));
        assertTrue(folder.isDirectory());
        File plain = new File(base, "plain");
        assertTrue(plain.createNewFile());
        // It returns false when a path component is a regular file.
        assertFalse(krishnakumar.makeDirs(new File(plain, "c").getPath()));
    }
}
