/*
 * Robolectric tests that drive each screen of the app in a simulated Android environment. They
 * check that the Application class is Metrica and that it starts the analytics service, that
 * Splash fills its bar and then hands over to MainActivity, and that MainActivity opens Download.
 * They also check that Download saves a PNG into the public Downloads directory and that RateApp
 * opens the store page. The save and assertSaved helpers share the map file field, so every
 * Download test checks the same path.
 */
package com.teltavel.schoolmap;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SchoolMapTest {
    /**
     * Order matters: assertArrayEquals compares it with the array that Download requests, and the
     * same array is passed back into onRequestPermissionsResult.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    final File map = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "my_high_school_map.png");

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call reports the
     * next activity started.
     */
    static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static DownloadManager manager(Activity activity) {
        return (DownloadManager) activity.getSystemService(Activity.DOWNLOAD_SERVICE);
    }

    /**
     * Permissions are granted before the activity is created, so the click finds them held and
     * saves at once without a request.
     */
    Download save() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Download download = Robolectric.setupActivity(Download.class);
        download.findViewById(R.id.go).performClick();
        return download;
    }

    /**
     * Checks three effects together: whether the file exists, a completed-download count of 1 or
     * 0, and a button label of "Next" after a save or the initial label otherwise.
     */
    void assertSaved(Download download, boolean saved) {
        assertEquals(saved, map.exists());
        assertEquals(saved ? 1 : 0, shadowOf(manager(download)).getCompletedDownloadsCount());
        assertEquals(saved ? "Next" : "Download the map", download.download.getText().toString());
    }

    @Test
    public void startActivatesAppMetrica() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Metrica);
        // The SDK starts its service from its own thread.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedService() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.yandex.metrica.IMetricaService", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void splashFillsTheBarThenOpensMainActivity() throws Exception {
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Advancing looper time only drives the bar to 100; the hand-over to MainActivity is then
        // awaited with a real five-second sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(100f, ((CircularProgressBar) splash.findViewById(R.id.cp)).getProgress(), 0f);
        Thread.sleep(5000);
        assertEquals(MainActivity.class.getName(), opened(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainOpensDownload() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.map).performClick();
        assertEquals(Download.class.getName(), opened(main));
    }

    @Test
    public void downloadSavesTheMap() {
        Download download = save();
        assertSaved(download, true);
        assertEquals(174, map.length());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(map.toString()));
        assertEquals("image/png", shadowOf(manager(download)).getCompletedDownload(0).getMimeType());
        assertEquals("Map saved to Downloads", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadTellsWhenTheSaveFails() {
        // Creating a directory at the map's path makes the write fail, so the label stays
        // unchanged and the failure toast is shown.
        map.mkdirs();
        assertEquals("Download the map", save().download.getText().toString());
        assertEquals("Could not save the map", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nextOpensRateAppAfterASave() {
        Download download = save();
        // The second click on the same button, now labelled Next, opens RateApp instead of
        // downloading again.
        download.findViewById(R.id.go).performClick();
        assertEquals(RateApp.class.getName(), opened(download));
    }

    @Test
    public void downloadAsksForBothPermissionsAndSavesOnlyOnceGranted() {
        Download download = Robolectric.setupActivity(Download.class);
        download.findViewById(R.id.go).performClick();
        // Without permission, the click only requests both permissions with code 123; a denied
        // result saves nothing, and only a granted result with that same code triggers the save.
        assertEquals(123, shadowOf(download).getLastRequestedPermission().requestCode);
        assertArrayEquals(STORAGE, shadowOf(download).getLastRequestedPermission().requestedPermissions);
        assertSaved(download, false);
        download.onRequestPermissionsResult(123, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertSaved(download, false);
        download.onRequestPermissionsResult(123, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertSaved(download, true);
    }

    @Test
    public void rateAppOpensTheStorePage() {
        RateApp rate = Robolectric.setupActivity(RateApp.class);
        rate.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.teltavel.schoolmap", store.getDataString());
    }
}
