/*
 * Robolectric tests of snap, the screen that opens after wallpaper is set from vocals, and of
 * proto, which snap's second button can open. openSnap seeds "set_or_save_count", clicks the
 * gallery's set button, then builds snap from the Intent the gallery started. The tests check
 * snap's texts, its ad button, the second button that rotates between rate, contact and more apps,
 * and whether snap finishes on resume. All state goes through the "xhtmlquorum" preferences, which
 * the tests edit to force each case.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SnapProtoTest {
    private vocals gallery;
    private SharedPreferences prefs;

    @Before
    public void start() {
        gallery = Robolectric.buildActivity(vocals.class).setup().get();
        prefs = gallery.getSharedPreferences("xhtmlquorum", 0);
        // adsEnabled is static, so it is set again for each test.
        AdManager.adsEnabled = true;
    }

    /** Set wallpaper on the gallery, then the screen it opens, as its visit number {@code visit}. */
    private ActivityController<snap> openSnap(long visit) {
        // The set click adds one to this count, so seeding visit - 1 makes the new snap visit
        // number visit.
        prefs.edit().putLong("set_or_save_count", visit - 1).apply();
        gallery.findViewById(R.id.mont).performClick();
        // snap is built from the exact Intent the gallery started, as Android would build it.
        return Robolectric.buildActivity(snap.class, shadowOf(gallery).getNextStartedActivity()).setup();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the rotating button and returns what it started. */
    private static Intent secondButton(snap screen) {
        // Returns null when the click started nothing, which the no-app test relies on.
        screen.findViewById(R.id.eeshwar).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void snapShowsTextsAndBackCloses() {
        snap screen = openSnap(1).get();
        assertEquals("Thank you!", text(screen, R.id.messiah));
        assertEquals("Wallpaper set.", text(screen, R.id.kazaa));
        assertEquals("Continue", text(screen, R.id.chamanlal));
        assertEquals("Go", text(screen, R.id.eeshwar));
        screen.findViewById(R.id.clean).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adButtonShowsAnAdElseCloses() {
        snap screen = openSnap(1).get();
        // The first press shows an ad counted under "snap_a" and snap stays open.
        screen.findViewById(R.id.chamanlal).performClick();
        assertEquals(1, AdManager.getImpressionCount(screen, "snap_a"));
        assertFalse(screen.isFinishing());
        // With "nathan" at 1 no ad can show, so the press closes the screen instead.
        prefs.edit().putLong("nathan", 1).apply();
        screen.findViewById(R.id.chamanlal).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondButtonRotatesWithVisits() {
        // Visit 1 offers rating, which links to this package's Play Store page.
        snap rate = openSnap(1).get();
        assertEquals("Enjoying the app? Rate it.", text(rate, R.id.discovered));
        assertEquals("https://play.google.com/store/apps/details?id=" + gallery.getPackageName(), secondButton(rate).getDataString());
        snap contact = openSnap(2).get();
        assertEquals("Questions or ideas? Write to us.", text(contact, R.id.discovered));
        // Contact defaults to a wa.me link, but once "jews" holds an address the same button sends
        // a mailto link; the value is read at click time.
        assertEquals("https://wa.me/15550100", secondButton(contact).getDataString());
        prefs.edit().putString("jews", "hello@example.com").apply();
        assertEquals("mailto:hello@example.com", secondButton(contact).getDataString());
        snap more = openSnap(3).get();
        assertEquals("More wallpapers from us.", text(more, R.id.discovered));
        assertEquals(proto.class.getName(), secondButton(more).getComponent().getClassName());
        // Once an ad was seen today only contact and more apps alternate: visit 4 is no longer rate.
        more.findViewById(R.id.chamanlal).performClick();
        assertEquals(proto.class.getName(), secondButton(openSnap(4).get()).getComponent().getClassName());
    }

    @Test
    public void secondButtonWithNoAppForItsLinkKeepsTheScreen() {
        // With checkActivities on, only intents that some activity resolves are started; the rate
        // and contact links resolve none, so nothing starts and snap stays open through a pause
        // and resume.
        shadowOf(gallery.getApplication()).checkActivities(true);
        for (long visit : new long[] {1, 2}) {
            ActivityController<snap> controller = openSnap(visit);
            assertNull(secondButton(controller.get()));
            controller.pause().resume();
            assertFalse(controller.get().isFinishing());
        }
    }

    @Test
    public void resumeReloadsAnAdUnlessBackFromAnAdOrMoreApps() {
        ActivityController<snap> controller = openSnap(1);
        // Clearing the static interstitial shows that resume loads a new one.
        AdManager.admobInterstitial = null;
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        assertNotNull(AdManager.admobInterstitial);
        // After the ad button showed an ad, the next resume finishes snap instead of reloading.
        controller.get().findViewById(R.id.chamanlal).performClick();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());

        controller = openSnap(3);
        // Coming back from proto through its full lifecycle also makes snap finish on resume.
        Robolectric.buildActivity(proto.class, secondButton(controller.get())).setup().pause().stop().destroy();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void protoOpensEachAppInStoreOrViewer() {
        proto screen = Robolectric.buildActivity(proto.class, secondButton(openSnap(3).get())).setup().get();
        assertEquals("More apps", text(screen, R.id.toilets));
        assertEquals("Autumn Wallpapers", text(screen, R.id.edit));
        assertEquals("Night Sky Wallpapers", text(screen, R.id.submits));
        assertEquals("Open in store", text(screen, R.id.bound));
        // With no store app registered, the first app opens as a Play Store web page.
        screen.findViewById(R.id.brokeback).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.PridaRio.autumnwallpaper", shadowOf(screen).getNextStartedActivity().getDataString());

        // Registering a com.android.vending activity for the market URI makes damon open the
        // market link in that package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = "com.android.vending";
        Uri page = Uri.parse("market://details?id=com.PridaRio.nightskywallpaper");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        screen.findViewById(R.id.damon).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(page, opened.getData());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());

        // therapy closes proto.
        screen.findViewById(R.id.therapy).performClick();
        assertTrue(screen.isFinishing());
    }
}
