/*
 * Drives the Setting screen end to end under Robolectric. Every test logs in through
 * JobSupport.logInToMain to reach ICab, taps ICab's settings button, builds Setting from the
 * intent ICab recorded, and then clicks rows and panels the way a user would. The checks cover
 * views, toasts, the "config" SharedPreferences, static fields of LoginPreferences and
 * DesktopSettings, and the state StandInServer keeps. The helpers tap and idle advance the main
 * looper by fixed amounts, so slides and posted work finish before each assertion. Static fields
 * changed by a test are reset after every test, and the password test restores the server password
 * itself.
 */
package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talririo.cloud.phone.entity.DefaultUser;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import jni.talririo.com.CyRemoteView;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import stubs.RemoteDesktop;
import stubs.StandInServer;
import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.CloudFileManager;
import unnamed.DesktopSettings;
import unnamed.ErrorMessages;
import unnamed.LoginPreferences;
import unnamed.RemoteSettings;

/**
 * J34-J39 against the stand-in server: Setting opened from the main screen's settings button
 * (MenuButtonClickListener: extra "user", request 161), its rows and panels clicked as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {

	/**
	 * Runs after each test, so static settings changed by one test do not leak into the next, such
	 * as loggedOut set by the logout toggle or multilineLoginSet flipped by the multi-line row.
	 */
	@After
	public void resetStatics() {
		AppConfig.availableAddresses = null;
		LoginPreferences.loggedOut = false;
		LoginPreferences.multilineLoginSet = true;
	}

	/** ICab's settings button, as the user taps it: the Setting that ICab starts, brought up. */
	static ActivityController<Setting> openSetting(ICab main) {
		// performClick runs ICab's listener at once, and Robolectric records the
		// startActivityForResult call instead of launching anything, so the next for-result entry
		// is the Setting request.
		main.findViewById(R.id.btn_setting).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The log-out test later hands this same code back to ICab as the result, so both ends
		// must agree on 161.
		assertEquals(161, started.requestCode);
		assertEquals(Setting.class.getName(), started.intent.getComponent().getClassName());
		// Building from the recorded intent keeps its extras, so Setting receives exactly what
		// ICab passed, and visible attaches the window so that later isShown checks hold.
		return Robolectric.buildActivity(Setting.class, started.intent).setup().visible();
	}

	/** A tap on a view of the screen, then the panel's slide and the 600 ms double-tap guard. */
	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling for time, rather than only running tasks already due, lets delayed posts fire; a
		// second tap less than 600 ms after this one could fall inside the guard and be dropped.
		idle(1000);
	}

	static void idle(long ms) {
		// idleFor moves the main looper's clock forward by ms and runs each task that falls due
		// within that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * setText fires no click or IME action; each test taps btn_confirm itself after it fills the
	 * fields.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for a toast that holds text (the app's workers report on the main looper). */
	static void assertToast(String text) throws InterruptedException {
		// The toast can be posted after work on another thread, so the condition is waited on
		// first, and the assertions below then fail with a readable message if it never came.
		JobSupport.waitFor(() -> ShadowToast.getLatestToast() != null && JobSupport.texts(ShadowToast.getLatestToast()).contains(text));
		assertNotNull("no toast, wanted " + text, ShadowToast.getLatestToast());
		// On a mismatch, the failure message shows the text that was actually shown.
		assertTrue(JobSupport.texts(ShadowToast.getLatestToast()) + " lacks " + text,
				JobSupport.texts(ShadowToast.getLatestToast()).contains(text));
	}

	/**
	 * The same preference file that Setting saves to; the tests read "logout",
	 * "multiline_loginset" and "imageQuality" from it.
	 */
	static SharedPreferences config(Context c) {
		return c.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	// ---- J34 General ----

	@Test
	public void generalShowsTrafficAndSavesTheLogoutKillToggle() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		// traffic through the library: a stream fetched from the server
		new URL(StandInServer.get().httpBase() + "/video/1").openStream().readAllBytes();
		ActivityController<Setting> c = openSetting(main);
		Setting s = c.get();
		// The common row opens the general panel and slides the base panel away; the two isShown
		// checks confirm the swap.
		tap(s, R.id.common);
		assertTrue(s.generalPanel.isShown());
		assertFalse(s.basePanel.isShown());
		TextView traffic = s.findViewById(R.id.traffic_text);
		assertEquals(View.VISIBLE, traffic.getVisibility());
		// The expected figure is built from the same native counters, outgoing plus incoming, so
		// the test does not rely on an exact byte count; bytes must be above zero to show that the
		// stream fetch was counted.
		int bytes = NativeFunction.nativeTrafficGet(NativeFunction.TRAFFIC_TYPE_OUTGOING)
				+ NativeFunction.nativeTrafficGet(NativeFunction.TRAFFIC_TYPE_INCOMING);
		assertTrue(bytes > 0);
		// The panel text must match formatSize's output exactly for that byte total.
		assertEquals(ErrorMessages.formatSize(bytes), traffic.getText().toString());
		// alice's server has no other lines: the multi-line row is hidden
		assertEquals(View.GONE, s.findViewById(R.id.loginset).getVisibility());

		ToggleButton kill = s.findViewById(R.id.toggle_logout);
		assertFalse(kill.isChecked());
		// The tap lands on the whole logout row, not on the toggle, and it still flips both the
		// toggle and the static flag.
		tap(s, R.id.logout);
		assertTrue(kill.isChecked());
		assertTrue(LoginPreferences.loggedOut);
		// the user leaves for another app: the stop saves the toggle, and the app ends itself
		homeOnTop(s);
		// Stopping with another app's task on top is what makes Setting save the toggle and, with
		// the toggle on, end the process; ShadowProcess records the kill instead of stopping the
		// JVM.
		c.pause().stop();
		assertTrue(config(s).getBoolean("logout", false));
		// The kill is waited for rather than asserted at once, so the test does not assume it
		// happens inside stop.
		JobSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Another app's task is on top, as when the user has gone to the home screen. */
	static void homeOnTop(Context c) {
		// Any package other than the app's own would do; this one plays the home screen.
		taskOnTop(c, "com.android.launcher");
	}

	static void taskOnTop(Context c, String pkg) {
		// setTasks replaces the whole running-task list with this single task, whose base activity
		// is pkg/pkg.Main, so code asking for the top task sees another app.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.baseActivity = new ComponentName(pkg, pkg + ".Main");
		shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		// Kills recorded earlier in the test are cleared, so wasKilled afterwards reflects only
		// what the stop does.
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void multiLineToggleIsSavedWhenTheServerHasLines() throws Exception {
		// gina's server has other lines (stubs/server.properties): her log-in keeps them
		ICab main = JobSupport.logInToMain("gina", "gina-pw");
		ActivityController<Setting> c = openSetting(main);
		Setting s = c.get();
		tap(s, R.id.common);
		assertEquals(View.VISIBLE, s.findViewById(R.id.loginset).getVisibility());
		ToggleButton lines = s.findViewById(R.id.toggle_loginset);
		// The starting state is read rather than assumed, because it depends on what was saved
		// before; the tap must invert it in the view, in the static flag and, after stop, in the
		// saved preference.
		boolean before = lines.isChecked();
		tap(s, R.id.loginset);
		assertEquals(!before, lines.isChecked());
		assertEquals(!before, LoginPreferences.multilineLoginSet);
		// with the log-out kill left off, leaving the app does not end it
		homeOnTop(s);
		c.pause().stop();
		// The default passed is the old value, so a missing key fails the assertion instead of
		// passing by chance.
		assertEquals(!before, config(s).getBoolean("multiline_loginset", before));
		// The fixed wait gives any kill triggered by the stop time to be recorded; with the
		// log-out toggle off, none may appear.
		Thread.sleep(100);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	// ---- J35 Remote-desktop settings ----

	@Test
	public void desktopSettingsAreSavedAndReadByTheRemoteSession() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		ActivityController<Setting> c = openSetting(main);
		Setting s = c.get();
		// The icab row opens the remote-desktop panel with the display sizes, toggles and
		// image-quality choices.
		tap(s, R.id.icab);
		TextView small = s.findViewById(R.id.display_800x600);
		TextView full = s.findViewById(R.id.display_full);
		// the saved default (full screen) carries the check mark until another size is chosen
		assertNotNull(full.getCompoundDrawables()[2]);
		tap(s, R.id.display_800x600);
		// Index 2 of getCompoundDrawables is the right-hand drawable, where the check mark sits;
		// after the tap it is on 800x600 and gone from full screen.
		assertNotNull(small.getCompoundDrawables()[2]);
		assertNull(full.getCompoundDrawables()[2]);
		// Read before the loop, because tapping tv_shortcut_keyboard flips it; the session's input
		// state is later compared with the opposite of this value.
		boolean shortcut = DesktopSettings.shortcutKeyboard;
		// Each row is tapped once, flipping touch sound, auto IME, shortcut keyboard, keep-awake
		// and portrait.
		for (int row : new int[] { R.id.touch_sound, R.id.auto_ime, R.id.tv_shortcut_keyboard, R.id.device_sleep,
				R.id.display_portrait }) {
			tap(s, row);
		}
		tap(s, R.id.img_low);
		// image quality is saved at once, the rest when the screen stops
		assertEquals(30, config(s).getInt("imageQuality", 0));
		// Stopping Setting writes the toggles and the display size.
		c.pause().stop();

		// a later start of the main screen loads what was saved (nothing is left in memory)
		DesktopSettings.displayMode = 2;
		// These static fields, and displayMode just above, are overwritten with other values, so
		// the new session can only end up with the chosen settings by loading them from storage.
		DesktopSettings.touchSound = DesktopSettings.autoIme = DesktopSettings.keepAwake = DesktopSettings.portrait = false;
		DesktopSettings.imageQuality = 0;
		// A fresh ICab built from the same intent, as a later start of the app would give.
		ICab again = Robolectric.buildActivity(ICab.class, main.getIntent()).setup().visible().get();
		ICabDisplay d = openDesktop(again, "Office Desktop");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.getRequestedOrientation());
		// Keep-awake shows up as FLAG_KEEP_SCREEN_ON on the session window, and portrait shows up
		// as its requested orientation.
		assertTrue((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		CyRemoteView view = d.findViewById(R.id.rdp_view);
		RemoteSettings used = view.getViewConfig();
		assertTrue(used.touchSound);
		assertTrue(used.autoShowKeyboard);
		assertTrue(used.portrait);
		assertEquals(30, used.lossyLevel);
		// inputEnabled follows the shortcut-keyboard setting's new value, which is the opposite of
		// what was read before the tap.
		assertEquals(!shortcut, view.inputEnabled);
		// the remote desktop is opened at the chosen 800x600
		RemoteDesktop desk = RemoteDesktop.of(view.getConnectionHandle());
		// RemoteDesktop.of finds the desktop that the server opened for this view's connection
		// handle; its size shows the resolution the session asked for.
		assertEquals(800, desk.width);
		assertEquals(600, desk.height);
	}

	/** Counts the sound effects that views play through their window. */
	@Implements(className = "android.view.ViewRootImpl", isInAndroidSdk = false)
	public static class ClickSounds extends ShadowViewRootImpl {
		/**
		 * Static, because Robolectric creates the shadow itself; the test zeroes it before each
		 * touch and reads it afterwards.
		 */
		static int played;

		@Override
		@Implementation
		public void playSoundEffect(int effectId) {
			// Only counts: no sound is played and the real method is not run.
			played++;
		}
	}

	@Test
	@Config(shadows = ClickSounds.class)
	public void touchSoundClicksOnATapInTheSessionOnlyWhenOn() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		// Two passes, touch sound on and then off; the row is tapped only when the toggle differs
		// from the wanted state, so each pass starts from a known setting whatever was saved
		// before.
		for (boolean on : new boolean[] { true, false }) {
			ActivityController<Setting> c = openSetting(main);
			Setting s = c.get();
			tap(s, R.id.icab);
			if (((ToggleButton) s.findViewById(R.id.toggle_touch_sound)).isChecked() != on) {
				tap(s, R.id.touch_sound);
			}
			c.pause().stop();
			ICabDisplay d = RemoteSessionTest.show(RemoteSessionTest.click(main, "Office Desktop"));
			// Zeroed after the session screen is up, so sounds played while it opened are not
			// counted.
			ClickSounds.played = 0;
			RemoteSessionTest.touch(RemoteSessionTest.view(d), android.view.MotionEvent.ACTION_DOWN, 50, 60);
			RemoteSessionTest.touch(RemoteSessionTest.view(d), android.view.MotionEvent.ACTION_UP, 50, 60);
			// Idling lets the work posted by the touch run; one down-up pair at one point must
			// give exactly one sound when on and none when off.
			idle(600);
			assertEquals("touch sound " + on, on ? 1 : 0, ClickSounds.played);
			// Finishing the session screen makes the next pass open a new one.
			d.finish();
		}
	}

	/** As ICab does: a tap on the desktop named name in the grid starts the session screen. */
	static ICabDisplay openDesktop(ICab main, String name) throws Exception {
		// Takes the first GridView found in ICab's view tree, the grid that lists the desktops.
		GridView grid = JobSupport.find(main.getWindow().getDecorView(), GridView.class);
		Adapter adapter = grid.getAdapter();
		int pos = -1;
		// When the name appears more than once, the last match wins.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (JobSupport.name(adapter.getItem(i)).equals(name)) {
				pos = i;
			}
		}
		// The click goes to the grid's item listener, as a user's tap would, and ICab reacts by
		// starting the session screen.
		grid.performItemClick(grid.getChildAt(pos), pos, adapter.getItemId(pos));
		// ICab starts the session screen with a plain startActivity, not for a result.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ICabDisplay.class.getName(), started.getComponent().getClassName());
		ICabDisplay d = Robolectric.buildActivity(ICabDisplay.class, started).setup().visible().get();
		CyRemoteView view = d.findViewById(R.id.rdp_view);
		// Returns only once the connection handle maps to a desktop on the server, so callers can
		// read that desktop's size straight away.
		JobSupport.waitFor(() -> RemoteDesktop.of(view.getConnectionHandle()) != null);
		return d;
	}

	// ---- J36 Storage ----

	@Test
	public void storageShowsSpaceAndClearsTheCache() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		// 1000 blocks of 4096 bytes, 250 of them free
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
		// A file in the local folder; clearing the cache must delete it.
		File cached = new File(CloudFileManager.currentDir, "report.txt");
		Files.write(cached.toPath(), "cached".getBytes());
		IboxFile mine = new IboxFile(0, "report.txt", "/report.txt", 6, 0, 0);
		// Alice gets a download record and an upload record, which clearing must remove, and bob
		// gets a download record, which must stay.
		CloudFileManager.saveRecord(main, main.userEntity, mine, "download");
		CloudFileManager.saveRecord(main, main.userEntity, mine, "upload");
		UserEntity bob = new DefaultUser(main, "127.0.0.1", "bob", "bob-pw");
		CloudFileManager.saveRecord(main, bob, mine, "download");

		ActivityController<Setting> c = openSetting(main);
		Setting s = c.get();
		tap(s, R.id.ibox);
		assertTrue(s.findViewById(R.id.space_text).isShown());
		// The text is used space, a slash, then free space, from the statistics registered above.
		assertEquals("2.93MB/1000KB", ((TextView) s.findViewById(R.id.space_text)).getText().toString());

		tap(s, R.id.clear_cache);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s.getString(R.string.ARE_YOU_SURE_CLEAR_CACHE), shadowOf(confirm).getMessage().toString());
		// Only the positive button of the confirmation starts the clearing.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertToast(s.getString(R.string.CLEAR_CACHE_FINISH));
		assertFalse(cached.exists());
		// One list collects both loads for alice, so both together must add nothing.
		java.util.List<Object> left = new java.util.ArrayList<>();
		CloudFileManager.loadRecords(s, main.userEntity, left, "download");
		CloudFileManager.loadRecords(s, main.userEntity, left, "upload");
		assertTrue(left.isEmpty());
		// another user's records stay
		CloudFileManager.loadRecords(s, bob, left, "download");
		// The same list, still empty, now holds only bob's records, so a size of 1 means his
		// single record survived.
		assertEquals(1, left.size());
		Intent changed = null;
		// The last broadcast with this action is kept, and it must carry clearCache set to true.
		for (Intent i : shadowOf(s.getApplication()).getBroadcastIntents()) {
			if ("com.talririo.local.changed".equals(i.getAction())) {
				changed = i;
			}
		}
		assertNotNull("no local.changed broadcast", changed);
		assertTrue(changed.getBooleanExtra("clearCache", false));
	}

	// ---- J37 Change password ----

	@Test
	public void changePasswordChecksTheFieldsThenChangesItOnTheServer() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		Setting s = openSetting(main).get();
		tap(s, R.id.my_account);
		tap(s, R.id.pwd);
		assertTrue(s.passwordPanel.isShown());
		// Each row gives the old, new and confirm passwords and the expected toast: an empty old
		// field, a wrong old password, a new password equal to the old one, a 19-character new
		// password (10 digits and 9 letters), and a confirmation that does not match.
		String[][] cases = {
				{ "", "new-pw", "new-pw", s.getString(R.string.SHORTCUT_SETTING_PROMPT_INPUTEMPTYERROR) },
				{ "wrong-pw", "new-pw", "new-pw", s.getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDERROR) },
				{ "alice-pw", "alice-pw", "alice-pw", s.getString(R.string.SHORTCUT_SETTING_NEW_PWD_EQ_OLD) },
				{ "alice-pw", "0123456789abcdefghi", "0123456789abcdefghi", s.getString(R.string.SHORTCUT_SETTING_NEW_PWD_TOOLENGTH) },
				{ "alice-pw", "new-pw", "other-pw", s.getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDERROR2) } };
		for (String[] k : cases) {
			type(s, R.id.et_old, k[0]);
			type(s, R.id.et_new, k[1]);
			type(s, R.id.et_confirm, k[2]);
			// Reset, so the assertion cannot match a toast left over from the previous case.
			ShadowToast.reset();
			tap(s, R.id.btn_confirm);
			assertToast(k[3]);
			// Setting stays open after every rejected attempt.
			assertFalse(s.isFinishing());
		}
		// No rejected attempt reached the server: the old password still logs in.
		assertNotNull(StandInServer.get().login("127.0.0.1", "alice", "alice-pw"));

		// 18 bytes is still allowed
		type(s, R.id.et_old, "alice-pw");
		// This value is 18 characters, one fewer than the rejected case, so together the two cases
		// pin the length limit.
		type(s, R.id.et_new, "alice-new-0123456.");
		type(s, R.id.et_confirm, "alice-new-0123456.");
		// The finally block sets the password back even if an assertion fails, so later tests can
		// still log in as alice with alice-pw.
		try {
			tap(s, R.id.btn_confirm);
			assertToast(s.getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDOK));
			assertTrue(s.isFinishing());
			// Setting answers with 161, the same code as the request that started it.
			assertEquals(161, shadowOf(s).getResultCode());
			assertNotNull(StandInServer.get().login("127.0.0.1", "alice", "alice-new-0123456."));
		} finally {
			StandInServer server = StandInServer.get();
			server.changePassword(server.login("127.0.0.1", "alice", "alice-new-0123456."), "alice-new-0123456.", "alice-pw");
		}
	}

	// ---- J38 Log out ----

	@Test
	public void logOutEndsTheSessionAndReturnsToTheLogin() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		// The session id of this log-in; the server must list it as active now and must not list
		// it once the log-out is done.
		int session = SessionManager.getSession();
		assertNotNull(StandInServer.get().active(session));
		ActivityController<Setting> c = openSetting(main);
		Setting s = c.get();
		tap(s, R.id.my_account);
		tap(s, R.id.logout_account);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(s.getString(R.string.SHORTCUT_PROMPT_LOGOGG), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The log-out runs off the main thread, so the finish is waited for.
		JobSupport.waitFor(s::isFinishing);
		assertTrue(s.isFinishing());
		assertEquals(161, shadowOf(s).getResultCode());
		// the log-out thread ends the session after it has closed the screen
		JobSupport.waitFor(() -> StandInServer.get().active(session) == null);
		assertNull(StandInServer.get().active(session));
		// ICab gets the result of request 161 and goes back to the log-in screen
		shadowOf(main).receiveResult(c.getIntent(), 161, null);
		// Setting's result is handed to ICab by hand, since Robolectric does not pass results
		// between activities it builds; with code 161 ICab must finish and start Login.
		assertTrue(main.isFinishing());
		assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- J39 About, feedback, commit log ----

	@Test
	public void aboutFeedbackAndCommitLog() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		Setting s = openSetting(main).get();
		tap(s, R.id.about);
		TextView version = s.findViewById(R.id.soft_vs);
		assertTrue(version.isShown());
		// The version text must contain the name that AppInfo reports; the text itself is used as
		// the failure message.
		assertTrue(version.getText().toString(), version.getText().toString().contains(AppInfo.getVersionName(s)));
		// the help row is only offered in Chinese
		assertEquals(View.GONE, s.findViewById(R.id.help).getVisibility());
		// Back from a sub-panel slides back to the base panel; the idle covers the slide.
		s.onBackPressed();
		idle(1000);
		assertTrue(s.basePanel.isShown());

		tap(s, R.id.feedback);
		assertTrue(s.feedbackPanel.isShown());
		// age and sex from their drop-downs
		s.findViewById(R.id.drop_select_age).performClick();
		ListView ages = s.agePopup.getContentView().findViewById(R.id.list);
		// Position 1 is picked in each drop-down; for the sex list that is the female entry, as
		// the assertion below shows.
		ages.performItemClick(null, 1, 1);
		s.findViewById(R.id.drop_select_sex).performClick();
		ListView sexes = s.sexPopup.getContentView().findViewById(R.id.list);
		sexes.performItemClick(null, 1, 1);
		// The expected age is read from the same array the drop-down shows, so the test does not
		// depend on the words in it.
		String age = s.getResources().getStringArray(R.array.ages)[1];
		assertEquals(age, ((EditText) s.findViewById(R.id.user_age)).getText().toString());
		assertEquals(s.getString(R.string.SHORTCUT_SETTING_FEEDBACK_FEMALE),
				((EditText) s.findViewById(R.id.user_sex)).getText().toString());
		type(s, R.id.edit_feedback, "The keyboard hides the desktop.");
		tap(s, R.id.btn_confirm);
		assertToast(s.getString(R.string.SHORTCUT_SETTING_FEEDBACK_COMMIT_OK));
		// Every report file in the server's issues folder is read, and the one that holds this
		// feedback text is kept.
		File[] issues = new File(StandInServer.ROOT, "issues").listFiles((dir, n) -> n.endsWith(".txt"));
		String stored = "";
		for (File f : issues) {
			String t = new String(Files.readAllBytes(f.toPath()));
			if (t.contains("The keyboard hides the desktop.")) {
				stored = t;
			}
		}
		// The stored report must name the account, the chosen age and the sex; stored stays empty
		// when no file matched, and then the assertion fails.
		assertTrue(stored, stored.contains("account=alice") && stored.contains(age) && stored.contains("Female"));

		// the panel shows the id and date of the last commit; a commit needs logcat, which only
		// a device has: here the error is shown and the last id stays
		SharedPreferences last = s.getSharedPreferences(Setting.COMMITLOG_PREFS, Context.MODE_PRIVATE);
		// commit writes at once, so the panel opened next reads these values.
		last.edit().putInt("lastid", 42).putString("lastdate", "2026-12-01-10-00-00").commit();
		s.onBackPressed();
		idle(1000);
		tap(s, R.id.commitlog);
		assertTrue(s.commitLogPanel.isShown());
		// The panel puts a label before each value; only the part after ":  " is checked.
		assertTrue(((TextView) s.findViewById(R.id.commit_id)).getText().toString().endsWith(":  42"));
		assertTrue(((TextView) s.findViewById(R.id.commit_date)).getText().toString().endsWith(":  2026-12-01-10-00-00"));
		tap(s, R.id.btn_confirm);
		assertToast(s.getString(R.string.SHORTCUT_SETTING_LOG_COMMIT_ERROR));
		// The failed commit leaves the saved last id as it was.
		assertEquals(42, last.getInt("lastid", 0));
	}
}
