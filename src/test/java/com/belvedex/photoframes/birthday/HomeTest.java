/*
 * Robolectric tests that launch the home activity Dream_Starts through AppRun, press its buttons
 * or the back key, and check the dialogs, finishing state and intents that result. Feeds come from
 * the local FeedServer, which is started before each test. Tests that read feed contents wait in
 * launchAndLoadFeeds until the static PromoData exit and free lists are filled, while the others
 * only launch. Started intents are taken one at a time from AppRun.nextStarted, which gives null
 * when nothing was started. AppRun.offline is called before launch, so the app sees no network
 * from the start.
 */
package com.belvedex.photoframes.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import feedserver.FeedServer;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void serveFeeds() throws Exception {
		FeedServer.start();
		// interstitialAd is a static field; clearing it makes every test start with no
		// interstitial set, whatever an earlier test left there.
		Dream_Loading.interstitialAd = null;
	}

	static Dream_Starts launchAndLoadFeeds() throws Exception {
		Dream_Starts home = AppRun.launch();
		// Waits only for both lists to be non-empty, not for a full count, so callers that need a
		// given size assert it themselves.
		AppRun.idleUntil(() -> !PromoData.exitPromos.isEmpty() && !PromoData.freePromos.isEmpty());
		return home;
	}

	/** Whether the icon shows a loaded image, not the loading drawable. */
	static boolean loaded(ImageView icon) {
		return icon.getDrawable() != null && AppRun.drawableId(icon) != R.drawable.loading;
	}

	@Test
	public void feedsKeepOnlyAppsThatAreNotInstalled() throws Exception {
		// The package is registered with the shadow package manager before launch, so it is
		// already present when the feeds are read and filtered.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.photoapp3";
		installed.applicationInfo = new android.content.pm.ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		shadowOf(AppRun.app().getPackageManager()).installPackage(installed);

		launchAndLoadFeeds();
		// Seven exit apps remain: with nothing installed the exit list has at least eight (the
		// next test reads index 7), so photoapp3 is the one dropped, while the free list holds
		// eight.
		assertEquals(7, PromoData.exitPromos.size());
		assertEquals(8, PromoData.freePromos.size());
		for (PromoApp app : PromoData.exitPromos) {
			assertFalse(app.getLink().endsWith("=com.example.photoapp3"));
		}
		// The first free entry shows how a feed item maps to its title, its store link and an icon
		// URL served by FeedServer.
		PromoApp first = PromoData.freePromos.get(0);
		assertEquals("Free App 1", first.getTitle());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.freeapp1", first.getLink());
		assertEquals("http://127.0.0.1:8093/icons/1.png", first.getIconUrl());
	}

	@Test
	public void backOnlineShowsExitDialogWithFeedApps() throws Exception {
		Dream_Starts home = launchAndLoadFeeds();
		// Pointing the eighth icon at a file the feed server doesn't have makes its request answer
		// 404, so that icon must keep the loading drawable while the others load.
		PromoData.exitPromos.get(7).setIconUrl("http://127.0.0.1:8093/icons/missing.png");
		home.onBackPressed();
		Dialog dialog = home.exitDialog;
		assertTrue(dialog.isShowing());
		assertEquals("Photo App 1", ((TextView) dialog.findViewById(R.id.apptxt1)).getText().toString());
		assertEquals("Photo App 8", ((TextView) dialog.findViewById(R.id.apptxt8)).getText().toString());
		ImageView icon1 = dialog.findViewById(R.id.appimg1), icon7 = dialog.findViewById(R.id.appimg7),
				icon8 = dialog.findViewById(R.id.appimg8);
		// Right after the dialog opens, icons still show the loading drawable.
		assertEquals(R.drawable.loading, AppRun.drawableId(icon1));
		AppRun.idleUntil(() -> loaded(icon1) && loaded(icon7));
		// The sleep and idle give the failing request for icon8 time to end and post its result,
		// so the check after them sees the state the failure leaves.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.loading, AppRun.drawableId(icon8));

		// Clicking an icon opens that app's store link.
		icon1.performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.photoapp1",
				AppRun.nextStarted().getDataString());
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());

		// A second back press opens the dialog again, and its exit button finishes the activity.
		home.onBackPressed();
		home.exitDialog.findViewById(R.id.exitapp).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void backOfflineShowsThanksDialog() throws Exception {
		// With no network, the back key shows the thanks dialog instead of the feed dialog; cancel
		// keeps the activity running, exit finishes it.
		AppRun.offline();
		Dream_Starts home = AppRun.launch();
		home.onBackPressed();
		assertEquals("Thanks!", ((TextView) home.exitDialog.findViewById(R.id.my_dream_exit_main_txt)).getText().toString());
		home.exitDialog.findViewById(R.id.my_dream_exit_btn_cancel).performClick();
		assertFalse(home.exitDialog.isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		home.exitDialog.findViewById(R.id.my_dream_exit_btn_exit).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void freeAppsListsTheFreeFeed() throws Exception {
		Dream_Starts home = launchAndLoadFeeds();
		home.findViewById(R.id.homepage_freeapps_img).performClick();
		dream_free_apps freeApps = AppRun.next();
		// The content root holds one child whose first child is the list, with one row per free
		// app; each row has its icon at index 0 and its title at index 1.
		ViewGroup list = (ViewGroup) ((ViewGroup) freeApps.findViewById(android.R.id.content)).getChildAt(0);
		list = (ViewGroup) list.getChildAt(0);
		assertEquals(8, list.getChildCount());
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		assertEquals("Free App 2", ((TextView) row.getChildAt(1)).getText().toString());
		ImageView icon = (ImageView) row.getChildAt(0);
		AppRun.idleUntil(() -> loaded(icon));
		// Row index 1 must open the second free app's link, matching the title checked above.
		row.performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.example.freeapp2",
				AppRun.nextStarted().getDataString());
	}

	@Test
	public void rateMoreAndShareOpenTheStore() throws Exception {
		Dream_Starts home = AppRun.launch();
		home.findViewById(R.id.homepage_rating_img).performClick();
		// Rating opens the app's own market page, more opens the publisher search, and share
		// starts a chooser wrapping an intent whose text ends with the app's store link.
		assertEquals("market://details?id=com.belvedex.photoframes.birthday", AppRun.nextStarted().getDataString());
		home.findViewById(R.id.homepage_more_img).performClick();
		assertEquals("market://search?q=pub:Sample+Frames+Studio", AppRun.nextStarted().getDataString());
		home.findViewById(R.id.homepage_sahre_img).performClick();
		Intent chooser = AppRun.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.belvedex.photoframes.birthday"));
	}

	@Test
	public void offlineStoreButtonsShowNoInternetDialog() throws Exception {
		AppRun.offline();
		Dream_Starts home = AppRun.launch();
		int[] buttons = { R.id.homepage_freeapps_img, R.id.homepage_rating_img, R.id.homepage_more_img,
				R.id.homepage_sahre_img };
		// With no network, each store button must start nothing and show the no-internet dialog.
		// OK closes it before the next button, so getLatestDialog returns the new dialog each
		// time.
		for (int id : buttons) {
			home.findViewById(id).performClick();
			assertNull(AppRun.nextStarted());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Make sure INTERNET is ON!", ((TextView) dialog.findViewById(R.id.dream_no_inter_txt)).getText().toString());
			dialog.findViewById(R.id.dream_no_inter_ok).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void creationsListsSavedImagesAndOpensThem() throws Exception {
		Dream_Starts home = AppRun.launch();
		home.findViewById(R.id.homepage_creation_img).performClick();
		ViewGroup list = (ViewGroup) ((ViewGroup) AppRun.next().findViewById(android.R.id.content)).getChildAt(0);
		// With no saved images, the list container has no rows.
		assertEquals(0, ((ViewGroup) list.getChildAt(0)).getChildCount());

		// A JPEG written into the Birthday Photo Frames folder appears as one row once the
		// creations screen is opened again. Clicking it starts Dream_Preview with the file's
		// absolute path in final_image_path.
		File folder = new File(Environment.getExternalStorageDirectory(), "Birthday Photo Frames");
		File image = AppRun.jpeg(new File(folder, "Image-1.jpg"));
		home.findViewById(R.id.homepage_creation_img).performClick();
		list = (ViewGroup) ((ViewGroup) AppRun.next().findViewById(android.R.id.content)).getChildAt(0);
		list = (ViewGroup) list.getChildAt(0);
		assertEquals(1, list.getChildCount());
		list.getChildAt(0).performClick();
		Intent preview = AppRun.nextStarted();
		assertEquals(Dream_Preview.class.getName(), preview.getComponent().getClassName());
		assertEquals(image.getAbsolutePath(), preview.getStringExtra("final_image_path"));
	}

	@Test
	public void deniedStoragePermissionAsksAgain() throws Exception {
		Dream_Starts home = AppRun.launch();
		// Launch asks for WRITE_EXTERNAL_STORAGE at once; a denial shows an alert whose positive
		// button opens the app's details settings.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
		home.onRequestPermissionsResult(0, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppRun.nextStarted().getAction());

		// Pausing and resuming, as on return from settings, must show a new alert rather than the
		// first one; its negative button ends the activity.
		home.onPause();
		home.onResume();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != first && dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs pending main-thread work before isFinishing is checked, so work that the click
		// posts has run by then.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
	}
}
