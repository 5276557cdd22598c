package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

/**
 * Pairs a long with one AdConfig record and holds no logic.
 */
public class meadow {
	public long parcels;
	public AdConfig mags;
}
