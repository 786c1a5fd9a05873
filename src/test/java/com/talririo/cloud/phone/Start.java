package com.talririo.cloud.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: does the host's part of launching the app as Android does it. Robolectric creates
 * the manifest's Application (App, whose onCreate runs); the launcher intent of the package
 * starts LaunchActivity, and the activity that it starts is brought up and drawn to
 * target/screens/&lt;Activity&gt;.png.
 * Run it with: mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/** Launches the app from its launcher intent and returns the screen that it opens. */
	public static Activity launch() {
		Context app = RuntimeEnvironment.getApplication();
		Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		return open(shadowOf(launcher).getNextStartedActivity());
	}

	static Activity open(Intent intent) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
			ShadowLooper.idleMainLooper();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		// the screen's opening animation (the log-in form comes in after the logo)
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, activity.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("screen: " + png.getAbsolutePath());
	}
}
