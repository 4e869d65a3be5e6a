/*
 * Drives the app under Robolectric. launch starts the launcher from the package manager's launch
 * intent, checks that it finished, and builds the home screen that it started. Activities that the
 * app starts are only recorded by the shadow application, so next and start turn such a recorded
 * intent into a created, started and resumed activity. nextStarted and idleUntil run the main
 * looper first, so that work posted to it has happened before anything is checked.
 */
package com.belvedex.photoframes.birthday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

// Runs the app as Android would, from the launcher of its manifest, for the tests and the start.
class AppRun {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Takes the network away, so the app starts offline. */
	static void offline() {
		// A null active network makes ConnectionHelper report offline.
		shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}

	/** Starts the activity that the given intent (an app's started one) names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		// The intent must name a component; its class is loaded by that name.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start, post-create, resume and visible, so the activity's views exist
		// when it is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the next activity that the app asked for. */
	static <T extends Activity> T next() throws ClassNotFoundException {
		return start(shadowOf(app()).getNextStartedActivity());
	}

	/** The launcher, Dream_Loading, which opens the home screen; the storage permission request
	 * that the home screen starts is left out of the started activities. */
	static Dream_Starts launch() throws ClassNotFoundException {
		Activity loading = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		if (!loading.isFinishing()) {
			throw new AssertionError("the launcher stayed");
		}
		Dream_Starts home = next();
		// Drops the remaining recorded starts, such as the permission request, so later calls to
		// next see only what the tests cause.
		shadowOf(app()).clearNextStartedActivities();
		return home;
	}

	/** The next activity that the app started, after the main thread has run. */
	static Intent nextStarted() {
		// Idling runs posted work, such as a callback that starts the activity later.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The drawable resource that the image shows, or 0. */
	static int drawableId(ImageView image) {
		// The shadow drawable records the resource that it was created from.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** Writes a 300 x 240 JPEG image. */
	static File jpeg(File file) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank bitmap compressed at quality 90; the tests check only the sizes that the app
			// decodes from it.
			Bitmap.createBitmap(300, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Runs the main thread until the condition holds, for answers from other threads. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Ten seconds before giving up; each pass idles the main looper, then sleeps 20 ms so
		// other threads can post their answers.
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
