/*
 * Builds a ViewPager whose pages are ImageViews created on demand, one for each entry of
 * Dreamy_Edit.frameResIds. A page's click stores its position in Settings.selectedFrame before
 * starting Dreamy_Edit, so the editor opens with the frame that was tapped.
 */
package com.belvedex.photoframes.birthday;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

// Pages through the frames; a tap on one opens the editor with it.
public class My_Dream_Viewpager extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return Dreamy_Edit.frameResIds.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own view, since instantiateItem returns the view
				// it added.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView frame = new ImageView(My_Dream_Viewpager.this);
				frame.setImageResource(Dreamy_Edit.frameResIds[position]);
				frame.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Settings.selectedFrame = position;
						startActivity(new Intent(My_Dream_Viewpager.this, Dreamy_Edit.class));
					}
				});
				container.addView(frame);
				return frame;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages that leave the pager's range are removed and are built again when they
				// come back.
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}
}
