/*
 * Robolectric tests drive the app's log-in through the JobSupport helpers and check what follows.
 * The first logs in through JobSupport.logInToMain and compares the names behind the main screen's
 * desktop grid. The second types a wrong password on the started login screen, waits for a toast
 * holding the server's bad-login message, and checks that no further screen was started.
 */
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

/**
 * J2 against the stand-in server (stubs/server.properties): from the app's start, log in with
 * 127.0.0.1 and an account of the data file; a wrong password shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

	@Test
	public void logInOpensTheMainScreenWithTheAccountsDesktops() throws Exception {
		Activity main = JobSupport.logInToMain("alice", "alice-pw");
		// The grid is looked up by type under the whole window's decor view, not by id; a null
		// result fails the next assertion with "no desktop grid".
		GridView grid = JobSupport.find(main.getWindow().getDecorView(), GridView.class);
		assertNotNull("no desktop grid", grid);
		List<String> shown = new ArrayList<>();
		Adapter adapter = grid.getAdapter();
		// Names are read from the adapter's items, not from drawn cells, so cells scrolled out of
		// view still count, and the list keeps adapter order for the comparison below.
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add(JobSupport.name(adapter.getItem(i)));
		}
		// alice's desktops in the data, groups first: "Tools" (Notepad, Calculator), "Office Desktop"
		assertEquals(Arrays.asList("Tools", "Office Desktop"), shown);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		Activity login = JobSupport.startApp();
		JobSupport.logIn(login, "127.0.0.1", "alice", "not-her-password");
		// The expected text comes from StandInServer's own message for BAD_LOGIN, so the test
		// follows whatever wording the server is set to send.
		String expected = StandInServer.get().message(StandInServer.BAD_LOGIN);
		// The refusal is polled for; the null check comes first so JobSupport.texts is never
		// handed a missing toast.
		JobSupport.waitFor(() -> ShadowToast.getLatestToast() != null && JobSupport.texts(ShadowToast.getLatestToast()).contains(expected));
		Toast toast = ShadowToast.getLatestToast();
		assertNotNull("no message shown", toast);
		assertTrue(JobSupport.texts(toast) + " lacks " + expected, JobSupport.texts(toast).contains(expected));
		// A null next started activity shows the main screen was never opened after the refusal.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}
}
