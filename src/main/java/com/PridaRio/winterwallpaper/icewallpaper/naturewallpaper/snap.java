/*
 * Counts its own creations in "set_or_save_count", loads an ad through AdManager and offers one of
 * three actions: a contact link, the proto screen or this app's store page. Which one is chosen
 * depends on that count and two other values. Leaving for an action writes a value into the shared
 * "mahogany" marker. Every onResume after the first compares the marker with flock, parvesh and
 * disneyland and finishes the screen on a match; otherwise it reloads the ad. The screen writes
 * its own senmal into the marker on create, on destroy and when a link cannot be opened.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class snap extends AppCompatActivity {
	/**
	 * Counts onResume calls. The first follows onCreate directly, so only later resumes, after
	 * returning from another screen, check the marker.
	 */
	long epic;
	SharedPreferences backs;
	/**
	 * This activity itself, used by the listeners for finish and for the AdManager calls.
	 */
	Activity analogue;

	/**
	 * Marker value this screen writes when it should stay open.
	 */
	String senmal;
	String exploits;
	String keywords;
	String rebels;
	String bahaudeen21;
	String bahaudeen22;
	String bahaudeen23;
	long seiko;
	boolean contact;
	boolean moreApps;
	String disneyland;
	String parvesh;
	/**
	 * Read from the same "montreal" key that proto writes into the marker, so coming back from
	 * proto finishes this screen.
	 */
	String flock;
	String demon;
	boolean rate;
	long visitCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analogue = snap.this;
		epic = 0;
		backs = getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
		// The stored count starts at 0 and is raised by one on each creation, so the first visit
		// gets 1.
		visitCount = backs.getLong("set_or_save_count", 0) + 1;
		backs.edit().putLong("set_or_save_count", visitCount).apply();

		senmal = backs.getString("expressed", "");
		exploits = backs.getString("write", "");
		keywords = backs.getString("income", "");
		rebels = backs.getString("borrowing", "");
		disneyland = backs.getString("fasteners", "");
		parvesh = backs.getString("initialize", "");
		flock = backs.getString("montreal", "");
		demon = backs.getString("garfield", "");

		getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE).edit().putString("mahogany", senmal).apply();
		seiko = backs.getLong("nathan", 0);

		setContentView(R.layout.robbie);
		bahaudeen21 = backs.getString("towns21", "");
		bahaudeen22 = backs.getString("towns22", "");
		bahaudeen23 = backs.getString("towns23", "");
		// The same seven values go to showAd and to the reload in onResume.
		AdManager.loadAd(analogue, exploits, bahaudeen21, keywords, bahaudeen22, rebels, bahaudeen23, false);

		TextView tv1 = (TextView) findViewById(R.id.messiah);
		tv1.setText(backs.getString("acclaimed", ""));
		TextView tv2 = (TextView) findViewById(R.id.kazaa);
		tv2.setText(backs.getString("literary", ""));

		contact = false;
		moreApps = false;
		rate = false;
		// When AdManager.getImpressionCount returns 0 and "nathan" is 0, the count cycles through three actions:
		// remainder 1 sets rate, 2 sets contact, 0 sets moreApps (count 4 gives rate).
		// Otherwise odd counts set contact and even counts set moreApps. Exactly one flag is ever set.
		if (AdManager.getImpressionCount(snap.this, demon) == 0 && seiko == 0) {
			if (visitCount % 3 == 1) {
				rate = true;
			}
			if (visitCount % 3 == 2) {
				contact = true;
			}
			if (visitCount % 3 == 0) {
				moreApps = true;
			}
		} else {
			if (visitCount % 2 == 1) {
				contact = true;
			} else {
				moreApps = true;
			}
		}

		TextView tvs = (TextView) findViewById(R.id.discovered);
		if (contact) {
			tvs.setText(backs.getString("seattle", ""));
		}
		if (moreApps) {
			tvs.setText(backs.getString("compressed", ""));
		}
		if (rate) {
			tvs.setText(backs.getString("blogroll", ""));
		}

		Button backButton = (Button) findViewById(R.id.clean);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				analogue.finish();
			}
		});

		Button startButton = (Button) findViewById(R.id.chamanlal);
		startButton.setText(backs.getString("kappa", ""));
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This screen closes only when AdManager.showAd returns false.
				boolean shown = AdManager.showAd(analogue, exploits, bahaudeen21, keywords, bahaudeen22, rebels, bahaudeen23);
				if (!shown) {
					analogue.finish();
				}
			}
		});

		Button startButtona = (Button) findViewById(R.id.eeshwar);
		startButtona.setText(backs.getString("basename", ""));
		startButtona.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contact) {
					// The marker is set to disneyland before leaving, so onResume finishes this
					// screen when the user comes back; openContact puts senmal back if no app can
					// open the link.
					getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE).edit().putString("mahogany", disneyland).apply();
					String numbers = backs.getString("jews", "");
					openContact(numbers);
				}
				if (moreApps) {
					// proto writes montreal into the marker, which equals flock, so this screen
					// closes when proto returns to it.
					Intent j = new Intent(analogue, proto.class);
					analogue.startActivity(j);
				}
				if (rate) {
					getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE).edit().putString("mahogany", disneyland).apply();
					// Opens the store page for this app's own package name, through the same
					// marker handling as the contact action.
					String appPackageName = getPackageName();
					openStorePage(analogue, appPackageName);
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Puts senmal back into the marker as this screen ends.
		getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE).edit().putString("mahogany", senmal).apply();
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		epic += 1;
		// For example, onCreate followed by onResume gives epic 1 and no check; after returning
		// from proto, epic is 2 and the marker is compared.
		if (epic > 1) {
			boolean stay = true;
			String s = getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE).getString("mahogany", "");
			if (s.equals(flock)) {
				stay = false;
			}
			if (s.equals(parvesh)) {
				stay = false;
			}
			if (s.equals(disneyland)) {
				stay = false;
			}
			// No marker matched, so AdManager.loadAd runs again with the same arguments as in onCreate.
			if (stay) {
				AdManager.loadAd(analogue, exploits, bahaudeen21, keywords, bahaudeen22, rebels, bahaudeen23, false);
			}
			if (!stay) {
				finish();
			}
		}
	}

	private void openContact(String numbers) {
		SharedPreferences backs = getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
		String meeting = "";
		// Digit-only values use the "leroy" prefix, anything else the "chetan" prefix
		if (TextUtils.isDigitsOnly(numbers)) {
			meeting = backs.getString("leroy", "") + numbers;
		} else {
			meeting = backs.getString("chetan", "") + numbers;
		}
		Intent messagingIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(meeting));
		// When no app handles the URI, this screen stays and takes back its own marker.
		try {
			startActivity(messagingIntent);
		} catch (ActivityNotFoundException e) {
			backs.edit().putString("mahogany", senmal).apply();
		}
	}


	/**
	 * Same lookup as proto.sales, except that rainy, emulation and mastery are read from
	 * preferences on every call and a link that no app handles leaves this screen open.
	 */
	public void openStorePage(Context context, String appName) {
		SharedPreferences backs = getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
		String rainy = backs.getString("rainy", "");
		String emulation = backs.getString("emulation", "");
		String mastery = backs.getString("mastery", "");

		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rainy + appName));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(sendIntent, 0);
		boolean openedInStore = false;
		for (ResolveInfo info : infos) {
			// The first package match is started directly; only the fallback start below is
			// guarded.
			if (info.activityInfo.applicationInfo.packageName.equals(mastery)) {
				openedInStore = true;
				ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				sendIntent.setComponent(name);
				context.startActivity(sendIntent);
				break;
			}
		}
		if (!openedInStore) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(emulation + appName)));
			} catch (ActivityNotFoundException e) {
				// Resetting the marker to senmal keeps onResume from finishing this screen.
				backs.edit().putString("mahogany", senmal).apply();
			}
		}
	}
}
