/*
 * Picks and shows full-screen interstitial ads from the Google Mobile Ads, Facebook Audience
 * Network and Unity Ads SDKs through a three-slot waterfall, keeping per-day impression and click
 * counters in one SharedPreferences file. initialize must run first: it reads the network names
 * and numeric settings that later comparisons and parses depend on, and rolls whether ads run this
 * session. loadAd and showAd each walk the slots in order and pick the first one still under its
 * daily limits. loadFromConfig then starts one SDK load, whose callbacks may show the ad at once,
 * while showLoadedAd counts an impression and displays it. All state is static, so one ad is
 * loaded or in flight across the app, and SDK callbacks later read the key, config and activity
 * that the last load stored.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.sql.Date;
import java.util.Arrays;
import java.util.Random;

/**
 * Never instantiated in the shown code; every member is static, so the loaded ad handles, busy
 * flags and current slot are shared by all callers, and a second load or show overwrites what the
 * first one set.
 */
public class AdManager {

    /**
     * Read by loadAd and showAd; when false neither method selects a slot and both return false.
     * Set by initialize and loadConfig.
     */
    public static boolean adsEnabled;

    private static String adNetwork;
    private static String adUnitId;
    private static long cacheMillis;
    private static String key;
    private static String firstKey;
    private static String secondKey;
    private static String thirdKey;
    private static String firstAdId;
    private static String secondAdId;
    private static String thirdAdId;

    /**
     * Slot config of the last load; showAd also sets it to the slot it picked, or to null when
     * none qualifies.
     */
    private static scotia selectedConfig;
    private static String selectedKey;

    /**
     * Result of loadAd's waterfall, null when no slot qualifies.
     */
    private static scotia chosenConfig;

    /**
     * Set when a load starts and cleared by the load callbacks and by the Google dismiss and
     * show-failure callbacks; while set, loadFromConfig returns at once.
     */
    private static boolean loadingInProgress;
    /**
     * Whether the load callbacks should show the ad as soon as it arrives.
     */
    private static boolean autoShow;

    private static Activity activity;
    private static Activity appActivity;
    private static Activity fallbackActivity;
    private static Context appContext;
    private static Context fallbackContext;

    public static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    private static boolean admobLoaded;
    private static com.facebook.ads.InterstitialAd facebookAd;
    private static boolean adPending;
    private static boolean unityLoaded;

    private static Long pendingLong;
    private static scotia currentConfig;
    private static String pendingText;
    private static Activity pendingActivity;
    private static String separator;

    /**
     * Set just before an ad is shown and cleared by the SDK show, dismiss, click and error
     * callbacks; while set, showLoadedAd neither counts nor shows.
     */
    private static boolean adBusy;
    private static boolean expressed;
    private static AdRequest admobRequest;

    private static String unityPlacementId = "";
    private static String unityGameId = "";
    private static Long cachedLong;
    /**
     * Loads started since initialize; isConfigReady reports false while it is zero.
     */
    private static int requestCount;
    private static IUnityAdsShowListener unityShowListener;

    private static String networkAdmob;
    private static String networkFacebook;
    private static String networkUnity;
    private static String logSuffix;
    private static SharedPreferences prefs;
    private static String emptyString;
    private static int worldwideRange;
    private static String recycledValue;
    private static String currentKey;

    /**
     * When true, errors are also shown to the user as toasts; initialize sets it false and only
     * loadConfig can set it true.
     */
    private static boolean showErrors;

    private static String chosenKey;
    private static long retryLimit;

    /**
     * Must run before any load or show. Integer.parseInt and Long.parseLong throw
     * NumberFormatException when "again" is missing and "recycled" holds no number, and
     * Random.nextInt throws IllegalArgumentException when the parsed value is zero or negative.
     */
    public static void initialize(Activity activity) {


        emptyString = "";
        SharedPreferences.Editor ed;
        SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", activity.MODE_PRIVATE);
        recycledValue = sh.getString("recycled", emptyString);
        int maxRandom = Integer.parseInt(sh.getString("again", recycledValue));

        retryLimit = Long.parseLong(sh.getString("again", recycledValue));

        // Each of these eighteen strings is a slot key suffix; each gets its own randomly seeded
        // counter below.
        String votes = sh.getString("votes", emptyString);
        String employer = sh.getString("employer", emptyString);
        String warranties = sh.getString("warranties", emptyString);
        String ponnan = sh.getString("ponnan", emptyString);
        String official = sh.getString("official", emptyString);
        String alcatel = sh.getString("alcatel", emptyString);
        String write = sh.getString("write", emptyString);
        String income = sh.getString("income", emptyString);
        String borrowing = sh.getString("borrowing", emptyString);
        String palashranjan = sh.getString("palashranjan", emptyString);
        String pedal = sh.getString("pedal", emptyString);

        String times = sh.getString("times", emptyString);
        String exhibited = sh.getString("exhibited", emptyString);
        String lava = sh.getString("lava", emptyString);
        String milford = sh.getString("milford", emptyString);
        String caicos = sh.getString("caicos", emptyString);
        String subject = sh.getString("subject", emptyString);
        String beethoven = sh.getString("beethoven", emptyString);

        showErrors = false;
        adsEnabled = true;
        adBusy = false;
        loadingInProgress = false;
        // Three stored counters are reset to zero on every start.
        ed = sh.edit();
        ed.putLong("genus", 0);
        ed.putLong("henry", 0);
        ed.putLong("karunamay", 0);

        // nextInt(maxRandom)+1 yields 1..maxRandom. This seeds the "stefani" counter that
        // isFrequencyCapped compares with maxImpressions. For example, with maxRandom 5 and a slot
        // whose maxImpressions is 3, the slot starts capped whenever the roll is 3, 4 or 5.
        int n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + votes, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + employer, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + warranties, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + ponnan, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + official, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + alcatel, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + write, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + income, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + borrowing, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + palashranjan, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + pedal, n);

        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + times, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + exhibited, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + lava, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + milford, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + caicos, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + subject, n);
        n = new Random().nextInt(maxRandom) + 1;
        ed.putLong("stefani" + beethoven, n);
        ed.apply();

        requestCount = 0;
        emptyString = "";
        logSuffix = sh.getString("frances", "");
        recycledValue = sh.getString("recycled", emptyString);

        // These three values are the network names that loadFromConfig, showLoadedAd and
        // isConfigReady compare against a slot's network field.
        networkFacebook = sh.getString("paperwork", emptyString);
        networkAdmob = sh.getString("scooby", emptyString);
        networkUnity = sh.getString("shridhar", emptyString);
        // Parsed with the same "recycled" fallback as "again", so it also throws when both stored
        // values are non-numeric.
        worldwideRange = Integer.parseInt(sh.getString("worldwide", recycledValue));
        separator = "-";

        // ads stay off for roughly 6% of sessions
        n = new Random().nextInt(100) + 1;
        if (n > 94) {
            adsEnabled = false;
        } else
            adsEnabled = true;
    }


    /**
     * Reads a JSON object from the "system" entry. A missing or empty entry makes Gson return
     * null, and the field access below then throws NullPointerException, so the entry must hold a
     * valid object.
     */
    private static void loadConfig(Activity activity) {

        SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", activity.MODE_PRIVATE);
        String value = sh.getString("system", emptyString);
        AdConfig adConfig = new Gson().fromJson(value, AdConfig.class);

        // n runs 1..100, and ads stay on when n <= altar, so altar acts as a percentage. With
        // altar 80, rolls 81 to 100 turn ads off, about 20% of the time. An altar of 100 or more
        // always keeps ads on; 0 or less always turns them off.
        int n = new Random().nextInt(100) + 1;
        if (n > adConfig.altar) {
            adsEnabled = false;
        } else
            adsEnabled = true;

        // Errors become visible only when fourteen equals the stored "inspiron" string.
        value = sh.getString("inspiron", emptyString);
        if (adConfig.fourteen.equals(value))
            showErrors = true;
        else
            showErrors = false;
    }


    /**
     * Returns the key passed to the most recent showLoadedAd call, or null before any show; the
     * click callbacks count clicks under this key.
     */
    public static String getCurrentKey() {
        return currentKey;
    }


    /**
     * The counter key is "delhi", then today's java.sql.Date string with dashes removed (eight
     * digits, year-month-day, default time zone), then the slot key. Each day therefore starts at
     * zero without any reset. The counter is raised by showLoadedAd and the Unity load callback,
     * and set to 9999 by the load-failure callbacks.
     */
    public static long getImpressionCount(Activity a, String key) {

        SharedPreferences sh = a.getSharedPreferences("xhtmlquorum", a.MODE_PRIVATE);
        String todayString = "delhi" + (new Date(System.currentTimeMillis())).toString().replace("-", "") + key;
        return sh.getLong(todayString, 0);
    }

    /**
     * Same daily key scheme with the "flashes" prefix; raised only by the click callbacks.
     */
    private static long getClickCount(Activity a, String key) {

        SharedPreferences sh = a.getSharedPreferences("xhtmlquorum", a.MODE_PRIVATE);
        String todayString = "flashes" + (new Date(System.currentTimeMillis())).toString().replace("-", "") + key;
        return sh.getLong(todayString, 0);
    }

    /**
     * Returns true when the slot must not show now. Every call, capped or not, first bumps a
     * stored per-key attempt counter ("successor" plus the key), so each check counts as an
     * attempt. The "stefani" count used in the last test is the one initialize seeds at random.
     */
    private static Boolean isFrequencyCapped(Activity a, String s, Long spacing, Long frequency, Long maxImpressions) {

        SharedPreferences sh = a.getSharedPreferences("xhtmlquorum", a.MODE_PRIVATE);
        SharedPreferences.Editor ed = sh.edit();
        String attemptKey = "successor" + s;
        long attempts = sh.getLong(attemptKey, 0);
        attempts++;
        ed.putLong(attemptKey, attempts);
        ed.apply();
        long count = sh.getLong("stefani" + s, 0);
        // With spacing 2 and frequency 3, attempts 1 and 2 are capped, and 3, 6, 9 pass because
        // diff is 0, 3, 6. frequency must be non-zero, or the % below throws ArithmeticException.
        long diff = attempts - spacing - 1;
        return attempts <= spacing || diff % frequency != 0 || count >= maxImpressions;

    }


    /**
     * Waterfall over three slots. The first slot with a non-empty unit id, today's impressions
     * below maxDailyImpressions and today's clicks below maxDailyClicks is loaded. Returns true when
     * a load was handed to loadFromConfig, even if that call returns early because a load is
     * already running.
     */
    public static boolean loadAd(Activity a, String fk, String fid, String sk, String sid, String tk, String tid, boolean autoShowIt) {
        SharedPreferences sh = a.getSharedPreferences("xhtmlquorum", a.MODE_PRIVATE);

        // Kept so the load-failure callbacks can re-run this same waterfall after marking the
        // failed slot as exhausted.
        firstKey = fk;
        secondKey = sk;
        thirdKey = tk;
        firstAdId = fid;
        secondAdId = sid;
        thirdAdId = tid;
        // Null ids become "" so scotia always receives a string. A slot with an empty unitId is
        // then skipped.
        if (firstAdId == null)
            firstAdId = "";
        scotia fc = new scotia(firstAdId);

        if (secondAdId == null)
            secondAdId = "";
        scotia sc = new scotia(secondAdId);

        if (thirdAdId == null)
            thirdAdId = "";
        scotia tc = new scotia(thirdAdId);

        // A stored "nathan" value of 1 or more switches every slot off, in addition to the session
        // flag.
        long adsOff = sh.getLong("nathan", 0);
        if (adsOff < 1 && adsEnabled) {

            long cimp, ccl;

            cimp = getImpressionCount(a, fk);
            ccl = getClickCount(a, fk);
            chosenConfig = null;

            // A single space marks that no slot has been picked yet.
            selectedKey = " ";
            // A slot is tested only when the one before it fails. For example, if the first slot
            // has 10 impressions today against a limit of 10, the second slot's counters are read
            // next.
            if (!fc.unitId.equals("") && cimp < fc.maxDailyImpressions && ccl < fc.maxDailyClicks) {
                chosenConfig = fc;
                selectedKey = fk;
            } else {
                cimp = getImpressionCount(a, sk);
                ccl = getClickCount(a, sk);

                if (!sc.unitId.equals("") && cimp < sc.maxDailyImpressions && ccl < sc.maxDailyClicks) {
                    chosenConfig = sc;
                    selectedKey = sk;
                } else {
                    cimp = getImpressionCount(a, tk);
                    ccl = getClickCount(a, tk);

                    if (!tc.unitId.equals("") && cimp < tc.maxDailyImpressions && ccl < tc.maxDailyClicks) {
                        chosenConfig = tc;
                        selectedKey = tk;
                    }

                }

            }
            if (chosenConfig != null) {
                selectedConfig = chosenConfig;
                loadFromConfig(selectedConfig, a, selectedKey, autoShowIt);
                return true;
            } else {

                // With adNetwork null, isConfigReady returns false until another load picks a
                // slot.
                adNetwork = null;
                adUnitId = null;

            }
        }
        return false;
    }


    /**
     * Starts one SDK load for the given slot and returns; results arrive through callbacks that
     * read the static fields set here. A call made while a load runs is dropped, not queued.
     */
    private static void loadFromConfig(scotia adc, Activity a, String key, boolean autoShow) {

        if (loadingInProgress)
            return;

        loadingInProgress = true;
        // currentConfig, key and activity are what the callbacks read later, so a newer load
        // replaces them for any callback still pending.
        currentConfig = adc;
        prefs = a.getSharedPreferences("xhtmlquorum", a.MODE_PRIVATE);
        AdManager.autoShow = autoShow;
        activity = a;
        appActivity = a;
        appContext = a.getApplicationContext();

        adNetwork = adc.network;
        adUnitId = adc.unitId;
        cacheMillis = adc.cacheMillis;
        AdManager.key = key;
        // Counted before the SDK call, so isConfigReady passes its zero check even if this load
        // then throws.
        ++requestCount;
        try {
            // Clearing every network's handle and loaded flag first means isConfigReady reports
            // only on this load, never on a leftover ad from an earlier one.
            admobInterstitial = null;
            admobLoaded = false;
            facebookAd = null;
            adPending = false;
            unityLoaded = false;
            unityShowListener = null;

            // adNetwork is compared against the names read in initialize; a null adNetwork throws
            // here and ends in the catch below.
            if (adNetwork.equals(networkAdmob)) {

                // Applies a test-device list to every later Google request, before the request
                // itself is built.
                RequestConfiguration requestConfiguration
                        = new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("your device id should go here"))
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);
                admobRequest = new AdRequest.Builder().build();

                // Attached to whichever Google interstitial this load returns; dismissal and show
                // failure free both flags so the next load and show can run.
                FullScreenContentCallback dismissShow = new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        loadingInProgress = false;
                        adBusy = false;

                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        loadingInProgress = false;
                        adBusy = false;

                    }

                    // Dropping the handle once shown makes isConfigReady and showLoadedAd treat
                    // this ad as used, so it is shown at most once.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        admobInterstitial = null;

                    }

                    // Adds one click to today's counter for the last shown key and one to the
                    // counter for the key stored under "garfield", a counter that every network's
                    // click callback also raises.
                    @Override
                    public void onAdClicked() {

                        // Called when a click is recorded for an ad.
                        SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sh.edit();
                        String todayString = (new Date(System.currentTimeMillis())).toString();

                        long nclicks = 0;

                        String clickKey = "flashes" + todayString.replace("-", "") + currentKey;
                        nclicks = sh.getLong(clickKey, 0);

                        ed.putLong(clickKey, nclicks + 1);

                        clickKey = "flashes" + todayString.replace("-", "") + sh.getString("garfield", emptyString);

                        nclicks = sh.getLong(clickKey, 0);
                        ed.putLong(clickKey, nclicks + 1);

                        ed.apply();
                        adBusy = false;
                    }

                };

                InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        // The delivered ad becomes the handle showLoadedAd uses; the full-screen
                        // callback is attached before any show.
                        admobInterstitial = interstitialAd;
                        admobLoaded = true;

                        loadingInProgress = false;
                        admobInterstitial.setFullScreenContentCallback(dismissShow);

                        // With autoShow the ad is shown straight away unless the frequency check
                        // caps it. A capped ad stays loaded, and a later showAd can show it.
                        if (AdManager.autoShow) {
                            if (!isFrequencyCapped(activity, AdManager.key, currentConfig.spacing, currentConfig.frequency, currentConfig.maxImpressions)) {
                                showLoadedAd(activity, currentConfig.network, AdManager.key);
                            }
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.i("partha", loadAdError.getMessage());
                        // Handle the error
                        admobInterstitial = null;
                        loadingInProgress = false;
                        // Only these two error codes mark the slot exhausted and retry; any other
                        // failure just ends the load.
                        if (loadAdError.getCode() == 3 || loadAdError.getCode() == 1) {
                            SharedPreferences.Editor ed;
                            SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", activity.MODE_PRIVATE);
                            ed = sh.edit();

                            String today = "delhi" + (new Date(System.currentTimeMillis())).toString().replace("-", "") + AdManager.key;
                            // 9999 stops the slot only when its maxDailyImpressions is at or below
                            // 9999.
                            ed.putLong(today, 9999);
                            ed.apply();
                            // loadingInProgress was cleared above, so this call is not dropped.
                            // The waterfall skips the slot just marked and moves to the next slot
                            // that still qualifies; when none does, nothing more is tried.
                            loadAd(activity, firstKey, firstAdId, secondKey, secondAdId, thirdKey, thirdAdId, AdManager.autoShow);

                        }

                    }
                };
                // The result arrives in the callback above, not as a return value.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(appActivity, adUnitId, admobRequest, callback);

            } else if (adNetwork.equals(networkFacebook)) {

                AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
                // The ad object is created before loading so showLoadedAd and isConfigReady can
                // find it; readiness is read from its isAdLoaded rather than from a flag.
                facebookAd = new com.facebook.ads.InterstitialAd(appActivity, adUnitId);
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        adBusy = false;
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        adBusy = false;
                        facebookAd = null;
                    }

                    // Frees both flags and the handle. For the listed codes, the slot's impression
                    // counter is set to 9999 and the waterfall is re-run, as in the Google failure
                    // path.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        facebookAd = null;
                        adBusy = false;
                        loadingInProgress = false;
                        System.out.println(adError.getErrorMessage());
                        if (showErrors)
                            Toast.makeText(activity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        if ((adError.getErrorCode() == 1001) || (adError.getErrorCode() == 1002) || (adError.getErrorCode() == 1011) || (adError.getErrorCode() == 1012) || (adError.getErrorCode() == 1203)) {
                            SharedPreferences.Editor ed;
                            SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", activity.MODE_PRIVATE);
                            ed = sh.edit();

                            String today = "delhi" + (new Date(System.currentTimeMillis())).toString().replace("-", "") + AdManager.key;
                            ed.putLong(today, 9999);
                            ed.apply();
                            loadAd(activity, firstKey, firstAdId, secondKey, secondAdId, thirdKey, thirdAdId, AdManager.autoShow);
                        }
                    }

                    // Unlike the Google path, no loaded flag is set here; isConfigReady asks the
                    // ad object itself.
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                        loadingInProgress = false;
                        if (AdManager.autoShow) {
                            if (!isFrequencyCapped(activity, AdManager.key, currentConfig.spacing, currentConfig.frequency, currentConfig.maxImpressions)) {
                                showLoadedAd(activity, currentConfig.network, AdManager.key);
                            }
                        }
                    }

                    // Same two click counters as the Google click callback; the handle is also
                    // dropped, so the ad no longer counts as ready.
                    @Override
                    public void onAdClicked(Ad ad) {

                        // Ad clicked callback
                        SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor ed = sh.edit();
                        String todayString = (new Date(System.currentTimeMillis())).toString();

                        long nclicks = 0;
                        String clickKey = "flashes" + todayString.replace("-", "") + currentKey;
                        nclicks = sh.getLong(clickKey, 0);

                        ed.putLong(clickKey, nclicks + 1);

                        clickKey = "flashes" + todayString.replace("-", "") + sh.getString("garfield", emptyString);

                        nclicks = sh.getLong(clickKey, 0);
                        ed.putLong(clickKey, nclicks + 1);
                        ed.apply();

                        facebookAd = null;
                        adBusy = false;

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        adBusy = false;
                    }
                };

                facebookAd.loadAd(
                        facebookAd.buildLoadAdConfig()
                                .withAdListener(adListener)
                                .build());

            } else if (adNetwork.equals(networkUnity)) {

                // unit id has the form "<gameId>#<placementId>"
                String ids[] = adUnitId.split("#");
                unityPlacementId = "";
                unityGameId = "";
                // Any other number of parts leaves both ids empty and starts no load.
                if (ids.length == 2) {
                    unityGameId = ids[0];
                    unityPlacementId = ids[1];

                    // Kept in a static field because UnityAds.show in showLoadedAd needs it, and
                    // isConfigReady treats its presence as part of readiness.
                    unityShowListener = new IUnityAdsShowListener() {

                        @Override
                        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                            adBusy = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String placementId) {
                            adBusy = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String placementId) {
                            adBusy = false;
                            SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
                            SharedPreferences.Editor ed = sh.edit();
                            String todayString = (new Date(System.currentTimeMillis())).toString();
                            long nclicks = 0;
                            String clickKey = "flashes" + todayString.replace("-", "") + currentKey;
                            nclicks = sh.getLong(clickKey, 0);

                            ed.putLong(clickKey, nclicks + 1);

                            clickKey = "flashes" + todayString.replace("-", "") + sh.getString("garfield", emptyString);

                            nclicks = sh.getLong(clickKey, 0);
                            ed.putLong(clickKey, nclicks + 1);

                            ed.apply();
                        }

                        @Override
                        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {

                            adBusy = false;
                        }

                    };

                    // On the auto-show path, this callback adds to today's impression counters for
                    // the key and for the "garfield" key before calling showLoadedAd.
                    IUnityAdsLoadListener ula = new IUnityAdsLoadListener() {
                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            unityLoaded = true;
                            loadingInProgress = false;
                            if (AdManager.autoShow) {
                                SharedPreferences sh = activity.getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
                                if (!isFrequencyCapped(activity, AdManager.key, currentConfig.spacing, currentConfig.frequency, currentConfig.maxImpressions)) {
                                    SharedPreferences.Editor ed;
                                    ed = sh.edit();
                                    String todayString = (new Date(System.currentTimeMillis())).toString();
                                    long count = 0;

                                    todayString = "delhi" + todayString.replace("-", "") + AdManager.key;
                                    count = sh.getLong(todayString, 0);
                                    ed.putLong(todayString, count + 1);
                                    todayString = (new Date(System.currentTimeMillis())).toString();
                                    todayString = "delhi" + todayString.replace("-", "") + sh.getString("garfield", emptyString);
                                    count = sh.getLong(todayString, 0);

                                    ed.putLong(todayString, count + 1);
                                    ed.apply();

                                    showLoadedAd(activity, currentConfig.network, AdManager.key);

                                }
                            }

                        }

                        // A load failure only frees the load flag; unlike the other networks, the
                        // slot is not marked and no retry runs.
                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            loadingInProgress = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }
                    };

                    // Loading waits for SDK initialization to finish; an initialization failure
                    // only frees the load flag.
                    IUnityAdsInitializationListener unityAdsInitializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationComplete() {
                            UnityAds.load(unityPlacementId, ula);
                        }

                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {

                            loadingInProgress = false;

                        }
                    };
                    // The third argument is the SDK's test-mode flag, off here.
                    UnityAds.initialize(appActivity, unityGameId, false, unityAdsInitializationListener);

                }

            } else {
                // A network name matching none of the three starts nothing; the text shown comes
                // from the stored "madin" entry.
                if (showErrors)
                    Toast.makeText(appContext, appContext.getSharedPreferences("xhtmlquorum", Context.MODE_PRIVATE).getString("madin", emptyString), Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {
            // Setup exceptions are logged and swallowed, so the caller never sees them.
            System.out.println(e.getMessage());
            Log.e("anatomy", e.getMessage() + logSuffix);
            if (showErrors)
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the same three-slot waterfall as loadAd, at the moment an ad should appear. If the
     * chosen slot has no ready ad, it starts a load with autoShow on, so the ad appears on
     * arrival, and returns true. If the ad is ready and not capped, it is shown at once and the
     * method returns true. It returns false when ads are off, no slot qualifies, a ready ad is
     * capped, or the show throws. Unlike loadAd, it does not store the slot keys and ids that the
     * failure retry reads.
     */
    public static boolean showAd(Activity a, String fk, String fid, String sk, String sid, String tk, String tid) {

        SharedPreferences sh = a.getSharedPreferences("xhtmlquorum", a.MODE_PRIVATE);
        // Stored for the SDK callbacks, which read the static activity.
        activity = a;
        if (fid == null)
            fid = "";
        scotia fc = new scotia(fid);

        if (sid == null)
            sid = "";
        scotia sc = new scotia(sid);

        if (tid == null)
            tid = "";
        scotia tc = new scotia(tid);

        long adsOff = sh.getLong("nathan", 0);
        if (adsOff < 1 && adsEnabled) {
            long cimp, ccl;

            cimp = getImpressionCount(a, fk);
            ccl = getClickCount(a, fk);
            selectedConfig = null;

            chosenKey = " ";
            if (!fc.unitId.equals("") && cimp < fc.maxDailyImpressions && ccl < fc.maxDailyClicks) {
                selectedConfig = fc;
                chosenKey = fk;
            } else {
                cimp = getImpressionCount(a, sk);
                ccl = getClickCount(a, sk);

                if (!sc.unitId.equals("") && cimp < sc.maxDailyImpressions && ccl < sc.maxDailyClicks) {
                    selectedConfig = sc;
                    chosenKey = sk;
                } else {
                    cimp = getImpressionCount(a, tk);
                    ccl = getClickCount(a, tk);

                    if (!tc.unitId.equals("") && cimp < tc.maxDailyImpressions && ccl < tc.maxDailyClicks) {
                        selectedConfig = tc;
                        chosenKey = tk;
                    }

                }

            }
            if (selectedConfig!=null) {
                // Readiness requires the current load to match this slot's network and unitId, so
                // a ready ad from another slot is not shown here.
                if (!isConfigReady( a, selectedConfig.network, selectedConfig.unitId)) {
                    // autoShow true hands showing to the load callback, which applies the
                    // frequency check there.
                    loadFromConfig(selectedConfig, a, chosenKey, true);
                    return true;
                } else if (!isFrequencyCapped(a, chosenKey, selectedConfig.spacing, selectedConfig.frequency, selectedConfig.maxImpressions)) {
                    try {
                        // These feed the error toasts in this method's catch and in showLoadedAd
                        // and isConfigReady.
                        fallbackActivity = a;
                        fallbackContext = a.getApplicationContext();
                        showLoadedAd(a, selectedConfig.network, chosenKey);
                        return true;

                    } catch (Exception e) {
                        Log.e("anatomy", e.getMessage() + logSuffix);

                        if (showErrors)
                            Toast.makeText(fallbackContext, e.getMessage(), Toast.LENGTH_LONG).show();

                    }
                }
            }
        }
        return false;

    }


    /**
     * Counts one impression and displays the ad of the given network. The impression goes to
     * today's counter for the static key set by the last load, plus the counter for the "garfield"
     * key, and is written before the SDK show call. adKey itself becomes currentKey, which the
     * click callbacks use.
     */
    private static void showLoadedAd(Activity a, String network, String adKey) {

        SharedPreferences sh = a.getSharedPreferences("xhtmlquorum", a.MODE_PRIVATE);
        currentKey = adKey;

        try {

            // This stored string is copied to "mahogany" on each show attempt that reaches a
            // network branch with an ad present, even when adBusy then stops the show.
            String unitId = sh.getString("initialize", emptyString);

            if (network.equals(networkAdmob)) {

                if (admobInterstitial != null) {

                    sh.edit().putString("mahogany", unitId).apply();

                    // While a show is in progress this call does nothing; the flag is cleared by
                    // the network's show, dismiss or click callbacks.
                    if (adBusy)
                        return;

                    adBusy = true;

                    SharedPreferences.Editor ed;

                    ed = sh.edit();
                    String todayString = (new Date(System.currentTimeMillis())).toString();

                    long count = 0;

                    todayString = "delhi" + todayString.replace("-", "") + key;
                    count = sh.getLong(todayString, 0);
                    ed.putLong(todayString, count + 1);

                    todayString = (new Date(System.currentTimeMillis())).toString();
                    todayString = "delhi" + todayString.replace("-", "") + sh.getString("garfield", emptyString);
                    count = sh.getLong(todayString, 0);

                    ed.putLong(todayString, count + 1);
                    ed.apply();

                    // Once shown, onAdShowedFullScreenContent clears the handle, so this same ad
                    // cannot be shown twice.
                    admobInterstitial.show(a);

                }

            } else if (network.equals(networkFacebook)) {

                if (facebookAd != null) {

                    sh.edit().putString("mahogany", unitId).apply();

                    if (adBusy)
                        return;

                    adBusy = true;

                    SharedPreferences.Editor ed;

                    ed = sh.edit();
                    String todayString = (new Date(System.currentTimeMillis())).toString();

                    long count = 0;

                    todayString = "delhi" + todayString.replace("-", "") + key;
                    count = sh.getLong(todayString, 0);
                    ed.putLong(todayString, count + 1);

                    todayString = (new Date(System.currentTimeMillis())).toString();
                    todayString = "delhi" + todayString.replace("-", "") + sh.getString("garfield", emptyString);
                    count = sh.getLong(todayString, 0);

                    ed.putLong(todayString, count + 1);
                    ed.apply();

                    facebookAd.show();

                }

            } else if (network.equals(networkUnity)) {

                // This branch has no ad-present check of its own; it relies on callers having
                // checked readiness or just received a load callback.
                sh.edit().putString("mahogany", unitId).apply();

                if (adBusy)
                    return;

                adBusy = true;

                SharedPreferences.Editor ed;

                ed = sh.edit();
                String todayString = (new Date(System.currentTimeMillis())).toString();

                long count = 0;

                todayString = "delhi" + todayString.replace("-", "") + key;
                count = sh.getLong(todayString, 0);
                ed.putLong(todayString, count + 1);

                todayString = (new Date(System.currentTimeMillis())).toString();
                todayString = "delhi" + todayString.replace("-", "") + sh.getString("garfield", emptyString);
                count = sh.getLong(todayString, 0);

                ed.putLong(todayString, count + 1);
                ed.apply();

                // Shows the placement id parsed in loadFromConfig with the listener built there.
                UnityAds.show(a, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
            } else {
                if (showErrors)
                    Toast.makeText(fallbackContext, sh.getString("madin", emptyString), Toast.LENGTH_LONG).show();

            }
        } catch (Exception e) {

            // Exceptions from counting or showing are logged and swallowed, so showAd still
            // returns true after calling this.
            Log.e("anatomy", e.getMessage());
            if (showErrors)
                Toast.makeText(fallbackContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reports whether the last started load was for this exact network and unit id and has
     * finished; any mismatch, or no load since initialize, gives false. Each network has its own
     * test: the Google handle plus its flag, the Facebook object's isAdLoaded, or the Unity
     * listener plus its flag.
     */
    private static boolean isConfigReady(Activity a, String network, String id) {

        // Stores the activity for later callbacks even when the result is false.
        activity = a;
        if (adNetwork == null)
            return false;
        if (!adNetwork.equals(network))
            return false;
        if (!adUnitId.equals(id))
            return false;
        if (appActivity == null)
            return false;
        if (activity == null)
            return false;

        try {
            boolean lres;
            // requestCount is zero only before the first load since initialize.
            if (requestCount == 0) {
                lres = false;
            } else if (network.equals(networkAdmob)) {
                if (admobInterstitial == null)
                    lres = false;
                else
                    lres = admobLoaded;
            } else if (network.equals(networkFacebook)) {
                if (facebookAd == null)
                    lres = false;
                else
                    lres = facebookAd.isAdLoaded();

            } else if (network.equals(networkUnity)) {
                if (unityShowListener == null)
                    lres = false;
                else
                    lres = unityLoaded;
            } else
                lres = false;

            return lres;
        } catch (Exception e) {
            // Exceptions here count as not ready.
            Log.e("anatomy", e.getMessage() + logSuffix);
            if (showErrors)
                Toast.makeText(fallbackContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

        return false;
    }


}
