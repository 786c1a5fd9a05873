/*
 * Robolectric tests that log in to the main screen ICab and check how it ends, renews and keeps
 * the server session. They use StandInServer as the judge of whether a session is still alive. The
 * helpers read the newest alert dialog, press its confirming button and pull service intents out
 * of the activity's started-service queue. Steps that cross threads are waited for with
 * JobSupport.waitFor, and main-looper work is run with MainScreenTest.idle. Each test starts from
 * an emptied CabResourceManager, so open resources from earlier tests do not change the counts
 * shown in prompts.
 */
package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.shadows.ShadowInstrumentation;

import com.talririo.cloud.services.keepConversition;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import unnamed.CabResourceManager;

/**
 * J32-J33 on the main screen (ICab): going offline and online, log-out, quitting with Back, the
 * session-expired dialog, and the services that keep the session (HeartbeatService,
 * keepConversition) with their notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSessionTest {

	@Before
	public void newProcess() {
		// Static singleton state outlives a test when the tests share one JVM, so it is emptied
		// before every test.
		CabResourceManager.getInstance().clear();
	}

	/**
	 * Checks only the most recent AlertDialog. It fails if there is none, if it is hidden, or if
	 * its message text differs, and it returns the dialog so the caller can press a button.
	 */
	static AlertDialog alert(String message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		assertTrue(d.isShowing());
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	/** showAlert puts its OK on the negative button. */
	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	static boolean serverKeeps(int session) {
		return StandInServer.get().active(session) != null;
	}

	/**
	 * Drains the started-service queue until an intent for the given class appears. Intents for
	 * other classes are consumed on the way and cannot be read again. Returns null once the queue
	 * is empty.
	 */
	static Intent nextService(ICab main, Class<?> type) {
		Intent i;
		while ((i = shadowOf(main).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(type.getName())) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void goingOfflineClosesTheSessionAndGoingOnlineOpensANewOne() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		int session = SessionManager.getSession();
		assertNotNull(nextService(main, HeartbeatService.class));
		// sessions of a desktop and of a group's member run (the remote views announce them)
		main.sendBroadcast(new Intent("com.talririo.icab.openprocess").putExtra("resId", 1));
		main.sendBroadcast(new Intent("com.talririo.icab.openprocess").putExtra("resId", 3));
		main.findViewById(R.id.btn_start).performClick();
		MainScreenTest.idle(1000);
		main.switchText.performClick();
		ok(alert(String.format(main.getString(R.string.SWITCH_TO_OFFLINE2), 2)));
		JobSupport.waitFor(() -> main.userEntity.isOffline());
		assertTrue(main.userEntity.isOffline());
		assertFalse("the server still keeps the session", serverKeeps(session));
		// The first stopped service must be the heartbeat; going offline stops it.
		assertEquals(HeartbeatService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
		assertEquals(main.getString(R.string.SHORTCUT_ONLINE), main.switchText.getText().toString());
		assertTrue("offline: the downloaded files", main.iboxContainer.isShown());

		// the cloud tab offers to go online; with no network it says so and stays offline
		main.findViewById(R.id.btn_ibox).performClick();
		// The current network info is kept so it can be restored at the end of the no-network
		// check.
		ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo up = ((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null active network makes the go-online button report a network error instead of
		// connecting.
		network.setActiveNetworkInfo(null);
		main.findViewById(R.id.btn_sw2online).performClick();
		assertTrue(JobSupport.texts(ShadowToast.getLatestToast()).contains(main.getString(R.string.SHORTCUT_NETWORK_ERROR)));
		MainScreenTest.idle(500);
		assertTrue(main.userEntity.isOffline());
		network.setActiveNetworkInfo(up);

		main.switchText.performClick();
		ok(alert(main.getString(R.string.SWITCH_TO_ONLINE)));
		JobSupport.waitFor(() -> !main.userEntity.isOffline());
		assertFalse(main.userEntity.isOffline());
		// The new session id must differ from the old one and be live on the server.
		assertTrue("no new session", SessionManager.getSession() != session && serverKeeps(SessionManager.getSession()));
		assertNotNull(nextService(main, HeartbeatService.class));
		assertEquals(main.getString(R.string.SHORTCUT_OFFLINE), main.switchText.getText().toString());
		// going offline closed both sessions: none is marked or counted as open
		assertEquals(0, main.countOpenDesktops());
		// With nothing open, the offline prompt is the plain variant without a count; the dialog
		// is left unanswered.
		main.switchText.performClick();
		alert(main.getString(R.string.SWITCH_TO_OFFLINE));
	}

	@Test
	public void logOutFromTheMenuEndsTheSessionAndShowsTheLogInForm() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		int session = SessionManager.getSession();
		main.findViewById(R.id.btn_start).performClick();
		MainScreenTest.idle(1000);
		main.findViewById(R.id.btn_exit).performClick();
		ok(alert(main.getString(R.string.SHORTCUT_PROMPT_LOGOGG)));
		// A one-element array lets the lambda store the intent it finds, since locals captured by
		// lambdas must be effectively final.
		Intent[] login = new Intent[1];
		JobSupport.waitFor(() -> (login[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Login.class.getName(), login[0].getComponent().getClassName());
		// The Login screen is told it was reached by logging out, through this boolean extra.
		assertTrue(login[0].getBooleanExtra("isLogOut", false));
		assertTrue(main.isFinishing());
		// The server-side logout finishes asynchronously, so the test waits before asserting.
		JobSupport.waitFor(() -> !serverKeeps(session));
		assertFalse(serverKeeps(session));
	}

	@Test
	public void backAsksBeforeQuittingAndCountsOpenDesktops() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		int session = SessionManager.getSession();
		// Back first closes the side menu
		main.findViewById(R.id.btn_start).performClick();
		MainScreenTest.idle(1000);
		// The side menu was opened at btn_start, so this Back only hides it and shows no quit
		// prompt.
		main.onBackPressed();
		MainScreenTest.idle(1000);
		assertTrue(main.sideMenuHidden);
		// a session of the desktop runs (the remote view announces it)
		main.sendBroadcast(new Intent("com.talririo.icab.openprocess").putExtra("resId", 1));
		MainScreenTest.idle(100);
		main.onBackPressed();
		MainScreenTest.idle(500);
		// One desktop session is announced, so the quit prompt is formatted with count 1.
		AlertDialog ask = alert(String.format(main.getString(R.string.SHORTCUT_PROMPT_QUIT2), 1));
		// The positive button here cancels quitting (ok() presses the negative one), so the screen
		// must stay open.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainScreenTest.idle(100);
		assertFalse(ask.isShowing());
		assertFalse(main.isFinishing());
		// once it is closed, the prompt has no count
		main.sendBroadcast(new Intent("com.talririo.icab.closeprocess").putExtra("resId", 1));
		MainScreenTest.idle(100);
		main.onBackPressed();
		MainScreenTest.idle(500);
		// After the close broadcast no session is open, so the countless prompt appears; its
		// negative button quits.
		ok(alert(main.getString(R.string.SHORTCUT_PROMPT_QUIT)));
		JobSupport.waitFor(() -> main.isFinishing());
		assertTrue(main.isFinishing());
		JobSupport.waitFor(() -> !serverKeeps(session));
		assertFalse(serverKeeps(session));
	}

	@Test
	public void backTwiceQuicklyQuitsWithoutAsking() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		main.onBackPressed();
		MainScreenTest.idle(100);
		main.onBackPressed();
		JobSupport.waitFor(() -> main.isFinishing());
		assertTrue(main.isFinishing());
		// ProgressDialog extends AlertDialog; the newest alert being a progress dialog shows that
		// no quit question was raised after it.
		assertTrue("asked", ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}

	@Test
	public void heartbeatsKeepTheSessionUntilItExpiresThenTheDialogLogsInAgain() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		Intent started = nextService(main, HeartbeatService.class);
		// The service is built from the very intent ICab started, so it gets the same extras, and
		// the test drives its lifecycle itself.
		ServiceController<HeartbeatService> controller = Robolectric.buildService(HeartbeatService.class, started).create();
		try {
			HeartbeatService service = controller.get();
			// Running posted tasks lets the service schedule its first heartbeat.
			MainScreenTest.idle(0);
			assertNotNull("no heartbeat scheduled", service.heartbeatTask);
			// what the timer runs each minute: the server keeps the session, the next beat is scheduled
			java.util.TimerTask first = service.heartbeatTask;
			// The timer task is run directly instead of waiting a minute; a successful beat
			// replaces heartbeatTask with a fresh task.
			first.run();
			MainScreenTest.idle(0);
			assertTrue(service.heartbeatTask != first);
			// Remembered so the expired dialog can be told apart from any earlier one.
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

			// in the background the service shows its notification, back in front it takes it away
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
			MainScreenTest.idle(0);
			Notification n = shadowOf(service).getLastForegroundNotification();
			assertNotNull("no notification", n);
			assertEquals(String.format(main.getString(R.string.notification_tips), main.getString(R.string.APP_NAME)),
					n.extras.getString(Notification.EXTRA_TEXT));
			ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
			MainScreenTest.idle(0);
			assertTrue(shadowOf(service).isForegroundStopped());

			// the server ends the session: the next beat brings the session-expired dialog
			StandInServer.get().logout(SessionManager.getSession());
			service.heartbeatTask.run();
			MainScreenTest.idle(0);
			AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue("no session-expired dialog", expired != null && expired != before);
			assertTrue(expired.isShowing());
			assertEquals(StandInServer.get().message(StandInServer.SESSION_DEAD), shadowOf(expired).getMessage().toString());
			// The expired dialog cannot be dismissed; its positive button leads back to Login.
			assertFalse(shadowOf(expired).isCancelable());
			expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent[] login = new Intent[1];
			JobSupport.waitFor(() -> (login[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(Login.class.getName(), login[0].getComponent().getClassName());
		} finally {
			controller.destroy();
		}
	}

	@Test
	public void aKeptConversationIsCheckedAndTheDesktopReopened() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		MainScreenTest.click(main.gridView, "Office Desktop");
		// Consumes the ICabDisplay start, so the next started activity read below is the
		// reopening.
		assertNotNull(shadowOf(main).getNextStartedActivity());
		// the session's window went away while its conversation is kept: the remote view says so
		main.sendBroadcast(new Intent("com.talririo.cloud.pad.startConversition"));
		MainScreenTest.idle(0);
		Intent keep = nextService(main, keepConversition.class);
		assertNotNull("keep-alive service not started", keep);
		// The reopening is delayed, so 1.5 s of looper time is run before checking it.
		MainScreenTest.idle(1500);
		Intent again = shadowOf(main).getNextStartedActivity();
		assertEquals(ICabDisplay.class.getName(), again.getComponent().getClassName());
		// Resource 1 is the desktop opened above; the keep-conversation flag tells the display to
		// reuse the session.
		assertEquals(1, again.getIntExtra("resID", 0));
		assertTrue(again.getBooleanExtra("iskeepconversiton", false));

		// the service checks the session on its timer and reports the result (0: still there)
		assertEquals(0, keepAlive(keep));
		StandInServer.get().logout(SessionManager.getSession());
		assertEquals(StandInServer.SESSION_DEAD, keepAlive(keep));
	}

	/** Runs keepConversition as the screen starts it; returns the error it broadcasts. */
	static int keepAlive(Intent keep) throws InterruptedException {
		// Flags 0 and start id 1 mimic one ordinary start of the service.
		ServiceController<keepConversition> controller = Robolectric.buildService(keepConversition.class, keep).create()
				.startCommand(0, 1);
		try {
			// Broadcasts sent before this start are skipped, so only this run's result is read.
			int before = shadowOf(controller.get().getApplication()).getBroadcastIntents().size();
			Intent[] result = new Intent[1];
			JobSupport.waitFor(() -> {
				java.util.List<Intent> sent = shadowOf(controller.get().getApplication()).getBroadcastIntents();
				// The loop keeps the last keep-alive broadcast found, so if the service sent
				// several, the newest one decides.
				for (int i = before; i < sent.size(); i++) {
					if (keepConversition.ACTION_KEEP_ALIVE.equals(sent.get(i).getAction())) {
						result[0] = sent.get(i);
					}
				}
				return result[0] != null;
			});
			assertNotNull("no keep-alive result", result[0]);
			// The service must stop itself after reporting.
			assertTrue(shadowOf(controller.get()).isStoppedBySelf());
			// -1 means the broadcast carried no error extra.
			return result[0].getIntExtra("error", -1);
		} finally {
			controller.destroy();
		}
	}
}
