package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.05";
  // Fields from default config.
  public static final int VERSION_CODE = 5;
}
