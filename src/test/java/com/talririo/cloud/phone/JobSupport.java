package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.talririo.icab.TianYi.R;

import unnamed.AppConfig;
import unnamed.ShareState;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

/** What the job tests share: the app's start, the log-in form, waiting for the app's threads. */
public final class JobSupport {

	private JobSupport() {
	}

	/** The app's static log-in state lives as long as the process: each log-in test starts afresh. */
	public static void freshLogin() {
		AppConfig.availableAddresses = null;
		AppConfig.fastAddress = null;
		ShareState.loggedIn = false;
		ShareState.singleSharePending = false;
		ShareState.multiSharePending = false;
		Login.loginFlagSet = true;
	}

	/** The app's start (launcher intent, LaunchActivity, Login) until the log-in form is in. */
	public static Activity startApp() {
		Activity login = Start.launch();
		assertTrue(login instanceof Login);
		// the form comes in after the logo's animation
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return login;
	}

	public static void logIn(Activity login, String server, String user, String password) {
		((EditText) login.findViewById(R.id.et_server)).setText(server);
		((EditText) login.findViewById(R.id.et_name)).setText(user);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** From the app's start, logs in with the form and returns the main screen (ICab) that it opens. */
	public static ICab logInToMain(String user, String password) throws InterruptedException {
		Activity login = startApp();
		logIn(login, "127.0.0.1", user, password);
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null);
		assertEquals(ICab.class.getName(), started[0].getComponent().getClassName());
		ICab main = Robolectric.buildActivity(ICab.class, started[0]).setup().visible().get();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** The log-in runs on a worker thread and reports on the main looper: wait for it. */
	public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
	}

	public static String texts(Toast toast) {
		StringBuilder sb = new StringBuilder();
		View v = toast.getView();
		if (v != null) {
			collect(v, sb);
		} else {
			sb.append(ShadowToast.getTextOfLatestToast());
		}
		return sb.toString();
	}

	public static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The name of a grid item (a desktop, or a group of them), field mName as the library fills it. */
	public static String name(Object item) throws ReflectiveOperationException {
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField("mName");
				f.setAccessible(true);
				return (String) f.get(item);
			} catch (NoSuchFieldException e) {
				// superclass
			}
		}
		return String.valueOf(item);
	}
}
