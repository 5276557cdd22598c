// Stand-in for Meta Audience Network's AdSettings (an ad service not served here).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceId) {
    }
}
