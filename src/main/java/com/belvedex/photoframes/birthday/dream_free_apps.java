/*
 * Builds a scrolling column with one row for each entry of PromoData.freePromos, each row an icon
 * loaded by Glide beside the app's title. A row's click sends the app's link to whatever activity
 * handles ACTION_VIEW.
 */
package com.belvedex.photoframes.birthday;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

// Lists the free apps of the promo feed, each with its icon and title; a tap opens its link.
public class dream_free_apps extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Icons are squares of one sixth of the screen width, e.g. 180 px on a 1080 px wide
		// screen.
		int iconSize = getResources().getDisplayMetrics().widthPixels / 6;
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final PromoApp app : PromoData.freePromos) {
			LinearLayout row = new LinearLayout(this);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(16, 16, 16, 16);
			ImageView icon = new ImageView(this);
			row.addView(icon, iconSize, iconSize);
			// With the application context, the load is not tied to this activity's lifecycle; the
			// loading drawable shows while the icon loads and stays if the load fails.
			Glide.with(getApplicationContext()).load(app.getIconUrl())
					.placeholder(R.drawable.loading).error(R.drawable.loading).into(icon);
			TextView title = new TextView(this);
			title.setText(app.getTitle());
			title.setPadding(16, 0, 0, 0);
			row.addView(title);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
				}
			});
			list.addView(row);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}
}
