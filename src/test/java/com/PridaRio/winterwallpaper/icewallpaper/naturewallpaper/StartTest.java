/*
 * Launches the app from the manifest's launcher entry, prints what the first screen shows, and
 * writes a PNG of the whole window to target/screenshot.png. It then asserts the gallery size, the
 * preview colour, a decoded config value and that the interstitial state matches adsEnabled.
 * Native graphics mode makes bitmaps and drawing produce real pixels.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/** Starts the app as Android would, from the manifest's launcher entry, and shows its first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsGalleryAndPreview() throws Exception {
        // Running AsyncTasks inline lets their work finish inside setup, before the checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is resolved by name from the launch intent, so the test follows
        // whatever the manifest names.
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        Gallery gallery = screen.findViewById(R.id.vishnu);
        Bitmap preview = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.jalendra)).getDrawable()).getBitmap();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        System.out.println("Gallery: " + gallery.getCount() + " thumbnails, item " + gallery.getSelectedItemPosition() + " selected");
        // The mask drops alpha so that six hex digits of RGB are printed.
        System.out.println("Preview: " + preview.getWidth() + "x" + preview.getHeight() + String.format(" #%06X", preview.getPixel(0, 0) & 0xFFFFFF));
        for (int id : new int[] {R.id.mont, R.id.keyboards, R.id.lady}) {
            System.out.println("Button: " + ((Button) screen.findViewById(id)).getText());
        }
        View window = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File png = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);

        assertEquals(3, gallery.getCount());
        // Same colour as FROST in VocalsTest, which is position 0, the selection at start.
        assertEquals(0xFFADD8E6, preview.getPixel(0, 0));
        assertEquals("drawable", screen.getSharedPreferences("xhtmlquorum", 0).getString("hampshire", ""));
        // An interstitial is loaded at start exactly when ads are enabled.
        assertEquals(AdManager.adsEnabled, AdManager.admobInterstitial != null);
    }
}
