/*
 * Shows eight rows whose texts come from the "xhtmlquorum" preferences and whose images open store
 * links. onCreate reads the link prefixes and the preferred package into fields and writes
 * montreal into the "mahogany" marker. It then fills each row and gives each image a listener that
 * reads its own preference key when clicked and passes it to sales. sales first tries rainy plus
 * that value in the app whose package equals mastery, then falls back to emulation plus the value.
 * onDestroy writes the marker again.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class proto extends AppCompatActivity {
	SharedPreferences backs;
	/**
	 * URI prefix for the first link sales tries.
	 */
	String rainy;
	/**
	 * URI prefix for the fallback link.
	 */
	String emulation;
	/**
	 * Package name of the app that sales prefers for the rainy link.
	 */
	String mastery;

	/**
	 * Value written into "mahogany". snap reads the same "montreal" key into flock and finishes on
	 * resume when the marker equals it, so returning from here closes snap.
	 */
	String montreal;
	String irons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.juliet);
		Button back = (Button) findViewById(R.id.therapy);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		backs = getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
		irons="";

		montreal = backs.getString("montreal", "");
		rainy = backs.getString("rainy", "");
		emulation = backs.getString("emulation", "");
		mastery = backs.getString("mastery", "");
		// Writing the marker here, before the user can go back, is what lets snap's onResume
		// recognise the return.
		getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE).edit().putString("mahogany", montreal).apply();

		TextView pageData = (TextView) findViewById(R.id.toilets);
		pageData.setText(backs.getString("visionary", ""));

		TextView pageDataN2 = (TextView) findViewById(R.id.edit);
		pageDataN2.setText(backs.getString("mouth", ""));

		ImageView imgv2a = (ImageView) findViewById(R.id.brokeback);

		TextView pageDataa2 = (TextView) findViewById(R.id.smallest);
		// Every row's second line shows the same "cuff" value; only the title key and the link key
		// differ per row.
		pageDataa2.setText(backs.getString("cuff", ""));


		imgv2a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key is read at click time, so a value stored after onCreate is still used.
				sales(proto.this, backs.getString("stripes", ""));
			}
		});


		TextView pageData2a = (TextView) findViewById(R.id.falak);
		pageData2a.setText(backs.getString("redmond", ""));

		ImageView imgv3a = (ImageView) findViewById(R.id.reports);

		TextView pageData3a = (TextView) findViewById(R.id.yogesh);
		pageData3a.setText(backs.getString("cuff", ""));

		imgv3a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sales(proto.this, backs.getString("important", ""));
			}
		});


		TextView pageData5a = (TextView) findViewById(R.id.vagisa);
		pageData5a.setText(backs.getString("navalan", ""));

		ImageView imgvbo2a = (ImageView) findViewById(R.id.pharma);

		TextView pageDatao2a = (TextView) findViewById(R.id.dawn);
		pageDatao2a.setText(backs.getString("cuff", ""));

		imgvbo2a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sales(proto.this, backs.getString("renders", ""));
			}
		});


		TextView pageData6a = (TextView) findViewById(R.id.spammers);
		pageData6a.setText(backs.getString("commanded", ""));

		ImageView imgvc2a = (ImageView) findViewById(R.id.modified);

		TextView pageDatac2a = (TextView) findViewById(R.id.jayawant);
		pageDatac2a.setText(backs.getString("cuff", ""));

		imgvc2a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sales(proto.this, backs.getString("exactly", ""));
			}
		});


		TextView pageData7a = (TextView) findViewById(R.id.jamie);
		pageData7a.setText(backs.getString("seahawks", ""));

		ImageView imgvd2a = (ImageView) findViewById(R.id.kirsten);

		TextView pageDatad2a = (TextView) findViewById(R.id.illinois);
		pageDatad2a.setText(backs.getString("cuff", ""));

		imgvd2a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sales(proto.this, backs.getString("tailor", ""));
			}
		});


		TextView pageData8a = (TextView) findViewById(R.id.former);
		pageData8a.setText(backs.getString("grounded", ""));

		ImageView imgve2a = (ImageView) findViewById(R.id.hasbro);

		TextView pageDatae2a = (TextView) findViewById(R.id.pike);
		pageDatae2a.setText(backs.getString("cuff", ""));

		imgve2a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sales(proto.this, backs.getString("izhar", ""));
			}
		});


		TextView pageData9a = (TextView) findViewById(R.id.defect);
		pageData9a.setText(backs.getString("determine", ""));

		ImageView imgvf2a = (ImageView) findViewById(R.id.execute);

		TextView pageDataf2a = (TextView) findViewById(R.id.taxes);
		pageDataf2a.setText(backs.getString("cuff", ""));

		imgvf2a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sales(proto.this, backs.getString("airfares", ""));
			}
		});


		TextView pageData10a = (TextView) findViewById(R.id.submits);
		pageData10a.setText(backs.getString("stands", ""));

		ImageView imgvg2a = (ImageView) findViewById(R.id.damon);

		TextView pageDatag2a = (TextView) findViewById(R.id.bound);
		pageDatag2a.setText(backs.getString("cuff", ""));

		imgvg2a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sales(proto.this, backs.getString("nirmalya", ""));
			}
		});

		RelativeLayout mainView = (RelativeLayout) findViewById(R.id.mainLL);
		// The black background is set in code, over whatever the layout gives.
		mainView.setBackgroundColor(Color.rgb(0,0,0));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Same write as in onCreate, so the marker holds montreal when this screen ends even if it
		// was changed in between.
		getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE).edit().putString("mahogany", montreal).apply();
		super.onDestroy();
	}

	public void exits(View v) {
		finish();
	}

	/**
	 * Builds rainy + appName (prefix "p:" and "x" give "p:x") and lists the activities that can
	 * view it. It starts the first one whose package equals mastery, with new-task, reset-task and
	 * clear-top flags. If none matches, including when mastery is empty, it starts emulation +
	 * appName with no component, and startActivity throws ActivityNotFoundException if nothing
	 * handles that.
	 */
	public void sales(Context context, String appName) {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(rainy + appName));
		PackageManager manager = context.getPackageManager();
		List<ResolveInfo> infos = manager.queryIntentActivities(sendIntent, 0);
		boolean openedInStore = false;
		for (ResolveInfo info : infos) {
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
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(emulation + appName)));
		}
	}
}
