/*
 * Checks how the app's settings record moves between the database and local preferences: without
 * Play services nothing is stored, with them an empty database receives the app's record, and a
 * changed remote record is applied locally. Each test launches first, then reads through read.
 */
package com.calravan.wallpaperhd;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RemoteSettingsTest extends AppTest {

    /**
     * Set by read's listener; an absent node leaves it null.
     */
    SettingsRecord stored;

    /**
     * Returns straight after adding the listener, which works only because this database answers
     * inside addListenerForSingleValueEvent, before the return.
     */
    SettingsRecord read(String path) {
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                stored = snapshot.getValue(SettingsRecord.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        return stored;
    }

    @Test
    public void withoutPlayServicesTheLocalSettingsApply() {
        launch();
        // The empty path reaches the tree's root, so null means nothing was written.
        assertNull(read(""));
        assertEquals(setting("airborne"), localRecord().abdullah);
        assertEquals(Long.parseLong(setting("grooming")), prefs.getLong("cheque", 0));
    }

    @Test
    public void anEmptyDatabaseGetsTheAppsRecord() {
        installPlayServices();
        launch();

        // The two settings are joined as they stand, with no separator added.
        SettingsRecord record = read(setting("estate") + setting("aijaz"));
        assertEquals(Long.parseLong(setting("grooming")), record.holt);
        assertEquals(setting("airborne"), record.pavanaj.abdullah);
        assertEquals("", record.pavanaj.paul21);
    }

    @Test
    public void aRecordOfAnotherVersionIsFetchedAndApplied() {
        launchWith(record -> {
            record.highlands = 0;
            record.itinerary = "changed";
        });

        // The stored long is expected one above the app's own value once the fetched record
        // applies.
        assertEquals(Long.parseLong(setting("grooming")) + 1, prefs.getLong("cheque", 0));
        assertEquals("changed", localRecord().itinerary);
        assertFalse(prefs.getBoolean("imaran", true));
        assertFalse(prefs.getBoolean("glibc", true));
    }

    @Test
    public void theDiagnosticsValueTurnsOnDiagnosticsAndNoAds() {
        launchWith(record -> {
            record.abdullah = setting("avatar");
            record.paul21 = placement("runs", "unit", 0);
        });

        assertTrue(prefs.getBoolean("glibc", false));
        assertEquals(setting("books"), setting("bootstrap"));
    }
}
