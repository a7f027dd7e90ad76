/*
 * Checks that attributes stored through MusicFinder's manager survive refused uploads, then go up
 * in one batch, after which the local data table is empty. The test talks to an upload server
 * whose base address comes from the musicfinder.upload.url system property. That server reports
 * its refusal count at /refused and returns the batches it received as a JSON array at its base
 * address. Each upload attempt is started by calling the job service's onStartJob directly, then
 * sleeping 50 ms so the upload has time to run.
 */
package com.belberio.sdk.music.finder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MusicFinderTest {

    @Test
    public void storedAttributesAreUploadedAsOneBatchThenCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicFinder.init(app);
        MusicFinder.setUserId("user-1");
        // The 24 int attributes plus the gender string below make 25 rows, the number of entries
        // the batch is later expected to hold.
        for (int i = 0; i < 24; i++) {
            MusicFinder.getManager().putInt("age_" + i, i);
        }
        MusicFinder.getManager().putString("gender", "female");

        // While the server refuses the batch, it stays stored: a second refusal can only come
        // from the same rows.
        System.setProperty("musicfinder.upload.refuse", "true");
        try {
            // Allows at most 100 tries of 50 ms each, about 5 seconds, before the assertion below
            // decides the outcome.
            for (int tries = 0; tries < 100 && refused() < 2; tries++) {
                new DataTransactionJobSchedulerService().onStartJob(null);
                Thread.sleep(50);
            }
            assertTrue(refused() >= 2);
        } finally {
            // The property is cleared in finally so that a failed assertion doesn't leave uploads
            // refused for later tests in the same JVM.
            System.clearProperty("musicfinder.upload.refuse");
        }

        JsonArray uploads = new JsonArray();
        for (int tries = 0; tries < 100 && uploads.size() == 0; tries++) {
            // The daily job's call; the 25 rows make the trigger upload at once.
            new DataTransactionJobSchedulerService().onStartJob(null);
            Thread.sleep(50);
            uploads = received();
        }

        assertEquals(1, uploads.size());
        JsonObject batch = uploads.get(0).getAsJsonObject();
        assertEquals(25, batch.getAsJsonArray("d").size());
        assertEquals(app.getPackageName(), batch.get("app_id").getAsString());
        // Index 24 is the last of the batch's 25 entries.
        JsonObject last = batch.getAsJsonArray("d").get(24).getAsJsonObject();
        assertEquals("t_v", last.get("dt").getAsString());

        SQLiteDatabase db = new DataDbHelper(app).getReadableDatabase();
        // A count of 0 shows that the uploaded rows were deleted from the table, not merely sent.
        assertEquals(0L, db.compileStatement("SELECT count(id) from data").simpleQueryForLong());
    }

    private static int refused() throws Exception {
        try (InputStream in = new URL(System.getProperty("musicfinder.upload.url") + "/refused").openStream()) {
            // The \A delimiter makes next() return the whole body as a single token; an empty body
            // makes next() throw rather than return 0.
            return Integer.parseInt(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    private static JsonArray received() throws Exception {
        try (InputStream in = new URL(System.getProperty("musicfinder.upload.url")).openStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonArray();
        }
    }
}
