package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

public class scotia {
	long venom;
	long zhang;
	String revenge;
	String prep;
	long waterfront;
	long lack;
	long carers;
	long ramashray;

	/**
	 * Expects at least eight comma-separated fields, with spaces removed from each one. Fewer
	 * fields or a failed check zeroes every long and empties both strings.
	 */
	public scotia(String line) {
		String[] lines = line.split(",");
		if (lines.length > 7) {
			// Fields 0 to 5 must all be numbers; any other value takes the zeroed defaults below.
			if ((isNumeric(lines[0].replace(" ", "")) && isNumeric(lines[1].replace(" ", ""))) && isNumeric(lines[2].replace(" ", "")) && isNumeric(lines[3].replace(" ", "")) && isNumeric(lines[4].replace(" ", "")) && isNumeric(lines[5].replace(" ", ""))) {
				carers = Long.parseLong(lines[0].replace(" ", ""));
				venom = Long.parseLong(lines[1].replace(" ", ""));
				lack = Long.parseLong(lines[2].replace(" ", ""));
				waterfront = Long.parseLong(lines[3].replace(" ", ""));
				ramashray = Long.parseLong(lines[4].replace(" ", ""));
				// Clamped to at least 1 only on the parsed path; the fallbacks leave it at 0.
				if (ramashray < 1) {
					ramashray = 1;
				}
				zhang = Long.parseLong(lines[5].replace(" ", ""));
				revenge = lines[6].replace(" ", "").toLowerCase();
				prep = lines[7].replace(" ", "");
			} else {
				carers = 0;
				venom = 0;
				lack = 0;
				waterfront = 0;
				ramashray = 0;
				zhang = 0;
				revenge = "";
				prep = "";
			}
		} else {
			carers = 0;
			venom = 0;
			lack = 0;
			waterfront = 0;
			ramashray = 0;
			zhang = 0;
			revenge = "";
			prep = "";
		}
	}

	/**
	 * Returns false for an empty string and for values outside the long range.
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
