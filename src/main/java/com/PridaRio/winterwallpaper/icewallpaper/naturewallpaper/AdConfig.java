package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

/**
 * Plain data holder with public fields and no logic; the longs start at 0 and the strings at null
 * until something assigns them. Gson fills it from the "system" JSON, whose keys are the field
 * names.
 */
public class AdConfig {
	public long aijaz;
	public long openness;
	public long exhaustive;
	public long altar;
	public long jugnu;
	public String hendrix;
	public String dattatreya;
	public String bahaudeen11;
	public String bahaudeen12;
	public String bahaudeen13;
	public String bahaudeen14;
	public String bahaudeen15;
	public String bahaudeen16;
	public String bahaudeen21;
	public String bahaudeen22;
	public String bahaudeen23;
	public String bahaudeen24;
	public String bahaudeen25;
	public String bahaudeen26;
	public String bahaudeen31;
	public String bahaudeen32;
	public String bahaudeen33;
	public String bahaudeen34;
	public String bahaudeen35;
	public String bahaudeen36;
	public String academic;
	public String fourteen;
}
