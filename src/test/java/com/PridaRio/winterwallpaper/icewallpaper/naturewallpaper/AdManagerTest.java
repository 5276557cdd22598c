/*
 * Robolectric tests for AdManager's waterfall of up to three ad slots, each given as a
 * comma-separated slot string that scotia parses. Each test builds a vocals activity, opens the
 * "xhtmlquorum" preferences where the counts live, and turns ads on. The tests drive loadAd and
 * showAd, then check impression counts through getImpressionCount and daily click counts under
 * dated "flashes" keys. These preferences carry over between calls, so tests seed or remove keys
 * to push a slot past its caps.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.sql.Date;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private Activity screen;
    private SharedPreferences prefs;

    @Before
    public void start() {
        screen = Robolectric.buildActivity(vocals.class).setup().get();
        prefs = screen.getSharedPreferences("xhtmlquorum", 0);
        // adsEnabled is static, so it is set again before every test; every test here expects it
        // on.
        AdManager.adsEnabled = true;
    }

    @After
    public void reset() {
        // The fail codes and click switches are static and would otherwise leak into the next
        // test.
        com.google.android.gms.ads.interstitial.InterstitialAd.failCode = 0;
        com.google.android.gms.ads.interstitial.InterstitialAd.click = false;
        com.facebook.ads.InterstitialAd.failCode = 0;
        com.facebook.ads.InterstitialAd.click = false;
        UnityAds.click = false;
    }

    /**
     * Builds a per-day key: java.sql.Date prints yyyy-mm-dd, and dropping the dashes leaves eight
     * digits between prefix and key.
     */
    private static String today(String prefix, String key) {
        return prefix + new Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }

    private long clicks(String key) {
        return prefs.getLong(today("flashes", key), 0);
    }

    /**
     * Maps up to three slot strings onto keys "a", "b" and "c", passing "" for any slot not given.
     */
    private boolean show(String... slots) {
        return AdManager.showAd(screen, "a", slots[0], "b", slots.length > 1 ? slots[1] : "", "c", slots.length > 2 ? slots[2] : "");
    }

    @Test
    public void eachNetworkLoadsThenShowsAndCountsClicks() {
        // With every click switch on, each shown ad also reports a click, so each click counter
        // reaches 1.
        com.google.android.gms.ads.interstitial.InterstitialAd.click = true;
        com.facebook.ads.InterstitialAd.click = true;
        UnityAds.click = true;
        // Field order, as scotia parses it: max daily impressions, cache millis, max daily clicks,
        // spacing, frequency, max impressions, network, unit id.
        String[] slots = {"5,0,5,0,1,100,admob,unit-a", "5,0,5,0,1,100,facebook,unit-f", "5,0,5,0,1,100,unity,game#placement"};
        for (int i = 0; i < slots.length; i++) {
            String key = "k" + i;
            assertTrue(AdManager.loadAd(screen, key, slots[i], "", "", "", "", false));
            // Loading alone records no impression; only a show moves the count.
            assertEquals(0, AdManager.getImpressionCount(screen, key));
            assertTrue(AdManager.showAd(screen, key, slots[i], "", "", "", ""));
            assertEquals(1, AdManager.getImpressionCount(screen, key));
            assertEquals(1, clicks(key));
        }
        // "all_ads" sums over every network, so three shows give 3.
        assertEquals(3, AdManager.getImpressionCount(screen, "all_ads"));
        assertEquals(3, clicks("all_ads"));
        // A Unity id without "game#placement" starts nothing.
        show("5,0,5,0,1,100,unity,placement");
        assertEquals(0, AdManager.getImpressionCount(screen, "a"));
    }

    @Test
    public void scotiaParsesASlotOrLeavesItEmpty() {
        // Spaces are stripped and the network is lowercased, so " unit 1" reads as "unit1" and
        // "AdMob" as "admob".
        scotia slot = new scotia(" 5, 1000, 2, 3, 0, 7, AdMob, unit 1");
        assertEquals(5, slot.maxDailyImpressions);
        assertEquals(1000, slot.cacheMillis);
        assertEquals(2, slot.maxDailyClicks);
        assertEquals(3, slot.spacing);
        assertEquals(1, slot.frequency);
        assertEquals(7, slot.maxImpressions);
        assertEquals("admob", slot.network);
        assertEquals("unit1", slot.unitId);
        // A missing unit id, a non-number or an empty numeric field leaves every number at 0 and
        // unitId "".
        for (String bad : new String[] {"5,1000,2,3,1,7,admob", "x,1000,2,3,1,7,admob,unit", "5,1000,2,,1,7,admob,unit", "5,1000,2,3,one,7,admob,unit", "5,1000,2,3,1,,admob,unit"}) {
            scotia empty = new scotia(bad);
            assertEquals(0, empty.maxDailyImpressions + empty.maxDailyClicks + empty.frequency);
            assertEquals("", empty.unitId);
        }
    }

    @Test
    public void waterfallTakesTheFirstSlotUnderItsCaps() {
        // Each slot allows one impression and one click per day.
        String a = "1,0,1,0,1,100,admob,unit-a", b = "1,0,1,0,1,100,facebook,unit-b", c = "1,0,1,0,1,100,admob,unit-c";
        assertTrue(show(a, b, c));
        assertEquals(1, AdManager.getImpressionCount(screen, "a"));
        // Putting b's click count at its cap of 1 skips b, so the second show falls through to c.
        prefs.edit().putLong(today("flashes", "b"), 1).apply();
        assertTrue(show(a, b, c));
        assertEquals(0, AdManager.getImpressionCount(screen, "b"));
        assertEquals(1, AdManager.getImpressionCount(screen, "c"));
        // All three slots are now capped, so both show and load fail.
        assertFalse(show(a, b, c));
        assertFalse(AdManager.loadAd(screen, "a", a, "b", b, "c", c, false));
        // With "nathan" set to 1, show and load still fail even after c's dated "delhi" entry is
        // removed.
        prefs.edit().remove(today("delhi", "c")).putLong("nathan", 1).apply();
        assertFalse(show(a, b, c));
        assertFalse(AdManager.loadAd(screen, "a", a, "b", b, "c", c, false));
    }

    @Test
    public void failedLoadWithListedCodeSpendsTheSlotAndTriesTheNext() {
        String admob = "5,0,5,0,1,100,admob,unit-a", facebook = "5,0,5,0,1,100,facebook,unit-f", unity = "5,0,5,0,1,100,unity,game#placement";
        // failCode 2 fails the AdMob load but leaves a at 0.
        com.google.android.gms.ads.interstitial.InterstitialAd.failCode = 2;
        AdManager.loadAd(screen, "a", admob, "b", facebook, "c", "", false);
        assertEquals(0, AdManager.getImpressionCount(screen, "a"));
        // failCode 3 sets a's count to 9999, past any cap, so the next show goes to b.
        com.google.android.gms.ads.interstitial.InterstitialAd.failCode = 3;
        AdManager.loadAd(screen, "a", admob, "b", facebook, "c", "", false);
        assertEquals(9999, AdManager.getImpressionCount(screen, "a"));
        assertTrue(show(admob, facebook));
        assertEquals(1, AdManager.getImpressionCount(screen, "b"));
        // Facebook code 1203 spends slot d the same way, so the show falls to Unity slot e.
        com.facebook.ads.InterstitialAd.failCode = 1203;
        AdManager.loadAd(screen, "d", facebook, "e", unity, "", "", false);
        assertTrue(AdManager.showAd(screen, "d", facebook, "e", unity, "", ""));
        assertEquals(9999, AdManager.getImpressionCount(screen, "d"));
        assertEquals(1, AdManager.getImpressionCount(screen, "e"));
    }

    @Test
    public void frequencyCapSpacesShowsAndStopsAtTheMaximum() {
        // Spacing 2 and frequency 3: across six calls only the third and the sixth show, which
        // gives the expected counts 0,0,1,1,1,2.
        String spaced = "9,0,9,2,3,100,admob,unit-a";
        long[] expected = {0, 0, 1, 1, 1, 2};
        for (long count : expected) {
            show(spaced);
            assertEquals(count, AdManager.getImpressionCount(screen, "a"));
        }
        // initialize draws each configured key's count in 1..again (90), under the cap of 100.
        long drawn = prefs.getLong("stefanivocals_a", 0);
        assertTrue(drawn >= 1 && drawn <= 90);
        // Seeding "stefanib" at 4, which is this slot's max impressions, keeps all three shows
        // from counting for b.
        prefs.edit().putLong("stefanib", 4).apply();
        for (int i = 0; i < 3; i++) {
            show("", "9,0,9,0,1,4,admob,unit-b");
        }
        assertEquals(0, AdManager.getImpressionCount(screen, "b"));
    }
}
