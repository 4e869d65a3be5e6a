/*
 * Launches the home screen with the feed server running and waits until the ad frame has a child.
 * It then checks that all six home buttons are shown and that the frame is visible and holds an
 * AdView.
 */
package com.belvedex.photoframes.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherOpensHomeScreenWithItsButtonsAndAdFrame() throws Exception {
		FeedServer.start();
		Dream_Starts home = AppRun.launch();
		// The banner appears in the frame only after launch, so the test idles until it is there.
		AppRun.idleUntil(() -> ((FrameLayout) home.findViewById(R.id.dream_home_adframe)).getChildCount() > 0);

		int[] buttons = { R.id.homepage_start_img, R.id.homepage_creation_img, R.id.homepage_freeapps_img,
				R.id.homepage_rating_img, R.id.homepage_sahre_img, R.id.homepage_more_img };
		for (int id : buttons) {
			assertTrue(home.findViewById(id).isShown());
		}
		FrameLayout adFrame = home.findViewById(R.id.dream_home_adframe);
		assertEquals(View.VISIBLE, adFrame.getVisibility());
		assertTrue(adFrame.getChildAt(0) instanceof AdView);
	}
}
