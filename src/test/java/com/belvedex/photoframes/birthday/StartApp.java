/*
 * Runs the app's start-up under Robolectric and reports it: the launcher activity's class, the
 * activity it opens, the feed sizes and a rendered picture of the home screen.
 */
package com.belvedex.photoframes.birthday;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import feedserver.FeedServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

// The start (README, not part of the test run): serves the promo feeds, starts the app from its
// launcher as Android would, prints the activities that it goes through and writes a picture of
// the home screen to target/home.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		FeedServer.start();
		// Read from the manifest's launch intent before launch, since the launcher activity
		// finishes once it has opened Dream_Starts.
		String launcher = AppRun.app().getPackageManager()
				.getLaunchIntentForPackage(AppRun.app().getPackageName()).getComponent().getClassName();
		Dream_Starts home = AppRun.launch();
		System.out.println("launcher " + launcher + " finished and opened " + home.getClass().getName());
		AppRun.idleUntil(() -> PromoData.exitPromos.size() >= 8 && PromoData.freePromos.size() >= 8);
		System.out.println("promo feeds: " + PromoData.exitPromos.size() + " exit apps, " + PromoData.freePromos.size() + " free apps");

		View screen = home.getWindow().getDecorView();
		// Uses the decor view's laid-out size; Bitmap.createBitmap throws if the width or height
		// is zero.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative to the working directory, and opening the stream fails if the
		// target folder is missing.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("home screen: " + png.getAbsolutePath());
	}
}
