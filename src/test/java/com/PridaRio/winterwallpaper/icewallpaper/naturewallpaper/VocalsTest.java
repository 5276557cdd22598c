/*
 * Robolectric tests of vocals, the gallery screen, covering config decoding into "xhtmlquorum",
 * choosing a wallpaper, set, save to Downloads, share, and the ad shown while browsing. Before
 * each test AsyncTasks are made to run inline, and the activity, its gallery and the preferences
 * are fetched. The three colour constants are the solid colours of the wallpapers at positions 0,
 * 1 and 2, which the tests sample at pixel (10, 10).
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VocalsTest {
    private static final int FROST = 0xFFADD8E6, GLACIER = 0xFF4682B4, SNOWFIELD = 0xFF2E8B57;

    private ActivityController<vocals> controller;
    private vocals screen;
    private Gallery gallery;
    private SharedPreferences prefs;

    @Before
    public void start() {
        // The executor must be swapped before the activity is built, or its tasks would stay
        // queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(vocals.class).setup();
        screen = controller.get();
        gallery = screen.findViewById(R.id.vishnu);
        prefs = screen.getSharedPreferences("xhtmlquorum", 0);
    }

    private void select(int position) {
        gallery.setSelection(position);
        // The selection callback arrives through the main looper, so idling it lets the preview
        // update.
        ShadowLooper.idleMainLooper();
    }

    private void grantStorage() {
        // Save and share check these permissions; granting them up front skips Dexter's request
        // screen.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void configDecodesKeysOfEveryScreen() {
        // Keys read by gallery, snap and proto all decode at start.
        assertEquals("Winter Wallpapers", prefs.getString("uncertain", null));
        assertEquals("Thank you!", prefs.getString("acclaimed", null));
        assertEquals("More apps", prefs.getString("visionary", null));
        // The slot reads as 20 daily impressions, a 3600000 ms (one hour) cache, 3 daily clicks,
        // spacing 0, frequency 1 and 100 max impressions.
        assertEquals("20,3600000,3,0,1,100,admob,winter-gallery-admob", prefs.getString("towns11", null));
        assertEquals("gallery", prefs.getString("mahogany", null));
    }

    @Test
    public void selectingShowsThatWallpaper() {
        select(1);
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.jalendra)).getDrawable()).getBitmap();
        assertEquals(GLACIER, preview.getPixel(10, 10));
    }

    @Test
    public void setMakesTheSelectionTheWallpaper() {
        select(2);
        screen.findViewById(R.id.mont).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(SNOWFIELD, wallpaper.getPixel(10, 10));
        // The message stored in "literary" is what snap shows next.
        assertEquals("Wallpaper set.", prefs.getString("literary", null));
        assertEquals(snap.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWritesJpegIntoDownloads() {
        grantStorage();
        screen.findViewById(R.id.keyboards).performClick();
        // Nothing was selected, so position 0's name "frost" is used; the saved image is 180
        // pixels wide.
        File jpeg = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WinterWallpapers_frost.jpg");
        Bitmap saved = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(180, saved.getWidth());
        assertEquals("Saved to Downloads: WinterWallpapers_frost.jpg", prefs.getString("literary", null));
        assertEquals(snap.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveDeniedDoesNothing() {
        // Without permissions the click starts DexterActivity from the application, not from the
        // screen.
        screen.findViewById(R.id.keyboards).performClick();
        Intent ask = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // Denying both permissions leaves no file and no message.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WinterWallpapers_frost.jpg").exists());
        assertNull(prefs.getString("literary", null));
        // The screen started only the permission request; no snap follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareOpensChooserWithTheJpeg() throws Exception {
        grantStorage();
        screen.findViewById(R.id.lady).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share wallpaper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The JPEG goes in through a content insert with mime type image/jpeg and reads back from
        // the shared Uri at width 180.
        assertEquals("image/jpeg", shadowOf(screen.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("mime_type"));
        assertEquals(180, BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(image)).getWidth());
    }

    @Test
    public void browsingShowsAnAdAndResumeReloadsOne() {
        AdManager.adsEnabled = true;
        // 33 getView calls over positions 0 to 2 yield exactly one ad. Showing it uses up the
        // interstitial, which stays null until resume loads another.
        for (int i = 0; i < 33; i++) {
            gallery.getAdapter().getView(i % 3, null, gallery);
        }
        assertEquals(1, AdManager.getImpressionCount(screen, "all_ads"));
        assertNull(AdManager.admobInterstitial);
        controller.pause().resume();
        assertNotNull(AdManager.admobInterstitial);
    }
}
