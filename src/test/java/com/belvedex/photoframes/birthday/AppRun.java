package com.belvedex.photoframes.birthday;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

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
		shadowOf((ConnectivityManager) app().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}

	/** Starts the activity that the given intent (an app's started one) names. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the next activity that the app asked for. */
	static <T extends Activity> T next() throws ClassNotFoundException {
		return start(shadowOf(app()).getNextStartedActivity());
	}

	/** The launcher, Dream_Loading, which opens the home screen. */
	static Dream_Starts launch() throws ClassNotFoundException {
		Activity loading = start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		if (!loading.isFinishing()) {
			throw new AssertionError("the launcher stayed");
		}
		return next();
	}

	/** Runs the main thread until the condition holds, for answers from other threads. */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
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
