/*
 * Parses one comma-separated line into ad limits, a network name and a unit id. It falls back to
 * zeros and empty strings when the line is too short or a required number does not parse.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

public class scotia {
	long cacheMillis;
	long maxImpressions;
	String network;
	String unitId;
	long spacing;
	long maxDailyClicks;
	long maxDailyImpressions;
	long frequency;

	/**
	 * In order, fields 0 to 5 become maxDailyImpressions, cacheMillis, maxDailyClicks, spacing,
	 * frequency and maxImpressions, field 6 the lowercased network and field 7 unitId. For
	 * example, "10, 0, 2, 3, 0, 50, Net , u1" gives frequency 1, network "net" and unitId "u1". A
	 * trailing empty field is dropped by split, so "1,2,3,4,5,6,n," has seven fields and takes the
	 * defaults.
	 */
	public scotia(String line) {
		String[] lines = line.split(",");
		if (lines.length > 7) {
			// Fields 0 to 5 must all be numbers; any other value takes the zeroed defaults below.
			if ((isNumeric(lines[0].replace(" ", "")) && isNumeric(lines[1].replace(" ", ""))) && isNumeric(lines[2].replace(" ", "")) && isNumeric(lines[3].replace(" ", "")) && isNumeric(lines[4].replace(" ", "")) && isNumeric(lines[5].replace(" ", ""))) {
				maxDailyImpressions = Long.parseLong(lines[0].replace(" ", ""));
				cacheMillis = Long.parseLong(lines[1].replace(" ", ""));
				maxDailyClicks = Long.parseLong(lines[2].replace(" ", ""));
				spacing = Long.parseLong(lines[3].replace(" ", ""));
				frequency = Long.parseLong(lines[4].replace(" ", ""));
				// Only parsed lines get this floor of 1; the default branches leave frequency at
				// 0.
				if (frequency < 1) {
					frequency = 1;
				}
				maxImpressions = Long.parseLong(lines[5].replace(" ", ""));
				network = lines[6].replace(" ", "").toLowerCase();
				unitId = lines[7].replace(" ", "");
			} else {
				maxDailyImpressions = 0;
				cacheMillis = 0;
				maxDailyClicks = 0;
				spacing = 0;
				frequency = 0;
				maxImpressions = 0;
				network = "";
				unitId = "";
			}
		} else {
			maxDailyImpressions = 0;
			cacheMillis = 0;
			maxDailyClicks = 0;
			spacing = 0;
			frequency = 0;
			maxImpressions = 0;
			network = "";
			unitId = "";
		}
	}

	/**
	 * True exactly when Long.parseLong accepts the text, so "-5" passes while "" and numbers
	 * outside the long range fail.
	 */
	public boolean isNumeric(String str) {
		try {
			Long.parseLong(str);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

}
