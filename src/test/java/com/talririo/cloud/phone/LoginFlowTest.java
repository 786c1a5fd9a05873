/*
 * Exercises the log-in flows under Robolectric against StandInServer: each test starts the app,
 * fills the form and waits for results that come back from worker threads through the main looper.
 * The static helpers started, assertMain, assertToast, dialog and code all poll through
 * JobSupport.waitFor, which idles the main looper for up to 200 rounds of 25 ms, so a missing
 * result costs about five seconds before the test fails. freshProcess clears static log-in state
 * before each test. The server keeps its accounts for the whole run, so a test that changes one,
 * as J9 does with erin's password, puts it back in a finally block. LoginAccountsTest also reuses
 * these helpers.
 */
package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talririo.cloud.oem.Loginzhongshan;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import unnamed.AppConfig;
import unnamed.Logger;
import unnamed.ShareState;

/**
 * The log-in jobs beyond the plain start and log-in (J1-J3, J7-J13): the OEM start, empty fields and
 * no network, saved password and auto log-in, the second steps (SMS, extra and dynamic passwords),
 * the forced password change, several lines, offline log-in, upgrades, another app's log-in and a
 * scanned code; all against the stand-in server of stubs/server.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

	/**
	 * Runs before every test so no test inherits a logged-in state, a pending share or a fast
	 * address from an earlier one in the same process.
	 */
	@Before
	public void freshProcess() {
		JobSupport.freshLogin();
	}

	/**
	 * The Robolectric application, used to build intents and reach system services.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Waits for the next screen the activity starts; null when none comes. */
	static Intent started(Activity a) throws InterruptedException {
		// The one-element array lets the lambda keep what it pops; getNextStartedActivity removes
		// the intent from the shadow's queue, so each call consumes one start, and a timeout
		// leaves null.
		final Intent[] next = new Intent[1];
		JobSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/**
	 * Fails when nothing opens within the wait or when the opened screen is anything but ICab.
	 */
	static void assertMain(Activity login) throws InterruptedException {
		Intent next = started(login);
		assertNotNull("no screen opened", next);
		assertEquals(ICab.class.getName(), next.getComponent().getClassName());
	}

	/**
	 * Polls until the latest toast contains the text, then asserts anyway, so a timeout fails with
	 * the shown text in its message instead of passing unnoticed.
	 */
	static void assertToast(String text) throws InterruptedException {
		JobSupport.waitFor(() -> ShadowToast.getLatestToast() != null
				&& JobSupport.texts(ShadowToast.getLatestToast()).contains(text));
		assertNotNull("no toast", ShadowToast.getLatestToast());
		// texts reads every TextView in a custom toast view, or the plain toast text when there is
		// no view.
		String shown = JobSupport.texts(ShadowToast.getLatestToast());
		assertTrue(shown + " lacks " + text, shown.contains(text));
	}

	static String code(String user) throws Exception {
		File f = StandInServer.smsFile(user);
		JobSupport.waitFor(f::exists);
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim();
	}

	static AlertDialog dialog() throws InterruptedException {
		// not the progress dialog of the log-in
		JobSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Once the wait ends, this is either the matching dialog or, on timeout, whatever was
		// latest, which the null check then catches.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog", d);
		return d;
	}

	/**
	 * A null active network makes the app see no connection for the rest of the test.
	 */
	static void noNetwork() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	// ---- J1 ----

	@Test
	public void startLoadsTheLogFolderAndRoutesTheOemToItsLoginScreen() throws Exception {
		// The start has already created the log folder under cloud/ICAB_PhoneLog.
		assertTrue("log folder", new File(Logger.logDir).isDirectory());
		assertTrue(new File(Logger.logDir).getPath().endsWith("cloud/ICAB_PhoneLog"));
		// parseConfig is private and static, so it is reached by reflection and invoked on null.
		Method parse = AppConfig.class.getDeclaredMethod("parseConfig", String.class);
		parse.setAccessible(true);
		// Setting OEM to AppConfig.electronicsOemName makes the start route to Loginzhongshan
		// instead of Login.
		parse.invoke(null, "OEM=" + AppConfig.electronicsOemName);
		try {
			Activity screen = Start.launch();
			assertTrue(screen.getClass().getName(), screen instanceof Loginzhongshan);
			assertTrue(screen.findViewById(R.id.et_server) != null);
		} finally {
			// Restored in finally so later tests start on the default Login screen even when the
			// asserts above fail.
			parse.invoke(null, "OEM=talririo");
		}
	}

	// ---- J2 ----

	@Test
	public void emptyFieldAndNoNetworkGetTheirMessages() throws Exception {
		Activity login = JobSupport.startApp();
		// An empty name is refused with its own toast before any request.
		JobSupport.logIn(login, "127.0.0.1", "", "alice-pw");
		assertToast(login.getString(R.string.account_username_empty));
		JobSupport.logIn(login, "127.0.0.1", "alice", "");
		assertToast(login.getString(R.string.account_password_empty));
		noNetwork();
		// this time the keyboard's Go key on the password field sends the form
		EditText pwd = (EditText) login.findViewById(R.id.et_pwd);
		pwd.setText("alice-pw");
		// Sends the form through the editor action instead of the button; with no network it ends
		// in the network error dialog.
		pwd.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
		AlertDialog d = dialog();
		assertEquals(login.getString(R.string.SHORTCUT_NETWORK_ERROR), shadowOf(d).getMessage().toString());
		// No screen started: the log-in stopped at the dialog.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	// ---- J3 ----

	@Test
	public void savedPasswordFillsTheNextStartAndAutoLoginClicksIt() throws Exception {
		// Saving the password and ticking auto log-in are both stored for the next start.
		Activity login = JobSupport.startApp();
		((CheckBox) login.findViewById(R.id.ck_pwd)).setChecked(true);
		((CheckBox) login.findViewById(R.id.ck_auto)).setChecked(true);
		JobSupport.logIn(login, "127.0.0.1", "alice", "alice-pw");
		assertMain(login);

		Activity again = JobSupport.startApp();
		assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.et_server)).getText().toString());
		assertEquals("alice", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("alice-pw", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
		// The auto log-in choice comes back too.
		assertTrue(((CheckBox) again.findViewById(R.id.ck_auto)).isChecked());
		// nobody clicks: auto log-in does
		assertMain(again);
	}

	@Test
	public void withoutSavedPasswordTheNextStartAsksForIt() throws Exception {
		// Auto log-in is ticked but the password is not saved.
		Activity login = JobSupport.startApp();
		((CheckBox) login.findViewById(R.id.ck_pwd)).setChecked(false);
		((CheckBox) login.findViewById(R.id.ck_auto)).setChecked(true);
		JobSupport.logIn(login, "127.0.0.1", "alice", "alice-pw");
		assertMain(login);

		Activity again = JobSupport.startApp();
		assertEquals("alice", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
		// Gives a would-be auto log-in half a second and a looper pass to start a screen; none
		// must start without a password.
		Thread.sleep(500);
		ShadowLooper.idleMainLooper();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}

	// ---- J7 ----

	@Test
	public void smsStepRequestsACodeCountsDownAndLogsInWithIt() throws Exception {
		Login login = (Login) JobSupport.startApp();
		JobSupport.logIn(login, "127.0.0.1", "bob", "bob-pw");
		// bob's account has an SMS step, so verifyFrame stays null until the server asks for it.
		JobSupport.waitFor(() -> login.verifyFrame != null);
		assertNotNull("no SMS panel", login.verifyFrame);
		View panel = login.verifyFrame;
		EditText code = (EditText) panel.findViewById(R.id.et_code);

		panel.findViewById(R.id.btn_verify).performClick();
		// Verifying without a code is refused with a toast.
		assertToast(login.getString(R.string.PLEASE_INPUT_SMS_PHONE));

		StandInServer.smsFile("bob").delete();
		TextView sms = (TextView) panel.findViewById(R.id.btn_sms);
		sms.performClick();
		// The click starts a countdown whose first shown value is 89, with the button disabled
		// until it ends.
		JobSupport.waitFor(() -> "89".equals(sms.getText().toString()));
		assertEquals("89", sms.getText().toString());
		assertTrue("counting down", !sms.isEnabled());
		String sent = code("bob");

		// Picks a code that cannot be the sent one: 000000 unless the sent code is exactly that,
		// then 111111.
		code.setText("000000".equals(sent) ? "111111" : "000000");
		panel.findViewById(R.id.btn_verify).performClick();
		assertToast(StandInServer.get().message(StandInServer.BAD_SMS));
		// A rejected code opens no screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		code.setText(sent);
		panel.findViewById(R.id.btn_verify).performClick();
		assertMain(login);
	}

	@Test
	public void smsVerifyScreenRequestsACodeAndChecksIt() throws Exception {
		// a log-in that waits for its SMS step, as SMSVerify's caller has it
		Login login = (Login) JobSupport.startApp();
		JobSupport.logIn(login, "127.0.0.1", "bob", "bob-pw");
		JobSupport.waitFor(() -> login.verifyFrame != null);
		StandInServer.smsFile("bob").delete();
		// SMSVerify works on the pending user that Login kept from bob's first step.
		Intent intent = new Intent(app(), SMSVerify.class).putExtra("user", login.currentUser);
		Activity verify = Start.open(intent);
		verify.findViewById(R.id.btn_sms).performClick();
		assertToast(verify.getString(R.string.LOGIN_MESSAGEPASSWORD_SENDMSG));
		String sent = code("bob");
		((EditText) verify.findViewById(R.id.et_code)).setText(sent);
		verify.findViewById(R.id.btn_verify).performClick();
		assertTrue(verify.isFinishing());
		// A correct code finishes the screen with RESULT_OK for its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
	}

	// ---- J8 ----

	@Test
	public void extraLocalAndDynamicPasswordPanelsCheckThenLogIn() throws Exception {
		Login carol = (Login) JobSupport.startApp();
		JobSupport.logIn(carol, "127.0.0.1", "carol", "carol-pw");
		// carol's second step uses the dynamic password panel for an extra local password.
		JobSupport.waitFor(() -> carol.dynamicPwdFrame != null);
		assertNotNull("no local password panel", carol.dynamicPwdFrame);
		carol.dynamicPwdFrame.findViewById(R.id.btn_verify).performClick();
		assertToast(carol.getString(R.string.pls_input_exlocal_password));
		carol.dynamicPwdEdit.setText("not-it");
		carol.dynamicPwdFrame.findViewById(R.id.btn_verify).performClick();
		// A wrong extra password gets the server's BAD_EXTRA message; carol-local is accepted.
		assertToast(StandInServer.get().message(StandInServer.BAD_EXTRA));
		carol.dynamicPwdEdit.setText("carol-local");
		carol.dynamicPwdFrame.findViewById(R.id.btn_verify).performClick();
		assertMain(carol);

		// dave's dynamic password arrives through the SMS file, deleted first so the wait below
		// reads a fresh one.
		StandInServer.smsFile("dave").delete();
		Login dave = (Login) JobSupport.startApp();
		JobSupport.logIn(dave, "127.0.0.1", "dave", "dave-pw");
		JobSupport.waitFor(() -> dave.dynamicPwdFrame != null);
		assertNotNull("no dynamic password panel", dave.dynamicPwdFrame);
		dave.dynamicPwdFrame.findViewById(R.id.btn_verify).performClick();
		assertToast(dave.getString(R.string.pls_input_dynamic_password));
		dave.dynamicPwdEdit.setText(code("dave"));
		dave.dynamicPwdFrame.findViewById(R.id.btn_verify).performClick();
		assertMain(dave);
	}

	@Test
	public void anotherAccountsStepInTheSamePanelChecksThatAccount() throws Exception {
		Login login = (Login) JobSupport.startApp();
		JobSupport.logIn(login, "127.0.0.1", "carol", "carol-pw");
		JobSupport.waitFor(() -> login.dynamicPwdFrame != null);
		// Backs out of carol's step on the same Login screen.
		login.dynamicPwdFrame.findViewById(R.id.btn_back).performClick();
		ShadowLooper.idleMainLooper();

		StandInServer.smsFile("dave").delete();
		JobSupport.logIn(login, "127.0.0.1", "dave", "dave-pw");
		// The frame already exists from carol's step, so the wait is on it being shown again for
		// dave.
		JobSupport.waitFor(() -> login.dynamicPwdFrame.isShown());
		login.dynamicPwdEdit.setText(code("dave"));
		login.dynamicPwdFrame.findViewById(R.id.btn_verify).performClick();
		Intent main = started(login);
		assertEquals(ICab.class.getName(), main.getComponent().getClassName());
		// Sets the class loader so getParcelableExtra can rebuild UserEntity from the extras.
		main.setExtrasClassLoader(UserEntity.class.getClassLoader());
		// The logged-in user is dave, so the panel checked dave's step and not carol's.
		assertEquals("dave", ((UserEntity) main.getParcelableExtra("user")).getUserName());

		// the same with the SMS panel: bob's step left, hana's taken
		Login sms = (Login) JobSupport.startApp();
		JobSupport.logIn(sms, "127.0.0.1", "bob", "bob-pw");
		JobSupport.waitFor(() -> sms.verifyFrame != null);
		sms.verifyFrame.findViewById(R.id.btn_back).performClick();
		ShadowLooper.idleMainLooper();
		StandInServer.smsFile("hana").delete();
		JobSupport.logIn(sms, "127.0.0.1", "hana", "hana-pw");
		// As above, the frame is left over from bob's step, so the wait is on it being shown for
		// hana.
		JobSupport.waitFor(() -> sms.verifyFrame.isShown());
		sms.verifyFrame.findViewById(R.id.btn_sms).performClick();
		sms.verifyCodeEdit.setText(code("hana"));
		sms.verifyFrame.findViewById(R.id.btn_verify).performClick();
		main = started(sms);
		main.setExtrasClassLoader(UserEntity.class.getClassLoader());
		assertEquals("hana", ((UserEntity) main.getParcelableExtra("user")).getUserName());
	}

	// ---- J9 ----

	@Test
	public void forcedPasswordChangeThenLogInWithTheNewOne() throws Exception {
		Login login = (Login) JobSupport.startApp();
		JobSupport.logIn(login, "127.0.0.1", "erin", "erin-pw");
		// erin's log-in ends in the password change dialog.
		AlertDialog d = dialog();
		EditText p1 = (EditText) d.findViewById(R.id.etpasswd1);
		EditText p2 = (EditText) d.findViewById(R.id.etpasswd2);
		p1.setText("erin-new");
		p2.setText("erin-other");
		d.findViewById(R.id.button1).performClick();
		// Two different new passwords are refused.
		assertToast(login.getString(R.string.ONLOGIN_INPUT_ERROR_NOSAME));
		p2.setText("erin-new");
		d.findViewById(R.id.button1).performClick();
		assertToast(login.getString(R.string.SHORTCUT_SETTING_PROMPT_PASSWORDOK));
		// The change succeeds but opens no screen: erin is logged out.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// logged out by the change: a share from another app waits for the log-in
		Intent send = new Intent(Intent.ACTION_SEND).setClass(app(), Login.class).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new File(app().getCacheDir(), "a.jpg")));
		Activity shared = Start.open(send);
		// The share neither opens a screen nor finishes; it waits for a log-in.
		assertEquals(null, shadowOf(shared).getNextStartedActivity());
		assertTrue(!shared.isFinishing());

		JobSupport.logIn(login, "127.0.0.1", "erin", "erin-pw");
		// The old password no longer works.
		assertToast(StandInServer.get().message(StandInServer.BAD_LOGIN));
		try {
			JobSupport.logIn(login, "127.0.0.1", "erin", "erin-new");
			assertMain(login);
		} finally {
			// the server keeps its accounts for the run: erin's password back as the data has it
			StandInServer server = StandInServer.get();
			// Logs in with the new password to get a session, then changes it back to erin-pw so
			// other tests find the account as the data has it.
			server.changePassword(server.login("127.0.0.1", "erin", "erin-new"), "erin-new", "erin-pw");
		}
	}

	// ---- J10 ----

	@Test
	public void severalLinesLogInOnTheFastest() throws Exception {
		Activity login = JobSupport.startApp();
		JobSupport.logIn(login, "127.0.0.1", "gina", "gina-pw");
		// This log-in lets the server name its lines for gina.
		assertMain(login);

		// the server named its lines (127.0.0.1:8443 at 40 ms, 127.0.0.1:9443 at 5 ms)
		Login again = (Login) JobSupport.startApp();
		((EditText) again.findViewById(R.id.et_name)).setText("gina");
		((EditText) again.findViewById(R.id.et_pwd)).setText("gina-pw");
		// The server field is left as the start filled it.
		again.loginButton.performClick();
		assertMain(again);
		// The 5 ms line wins over the 40 ms one and replaces the address in the field.
		assertEquals("127.0.0.1:9443", again.serverEdit.getText().toString());
		assertEquals("127.0.0.1:9443", again.currentUser.fastAddress);
	}

	// ---- J11 ----

	@Test
	public void noNetworkOffersOfflineLogInOnTheSavedAccount() throws Exception {
		Activity login = JobSupport.startApp();
		((CheckBox) login.findViewById(R.id.ck_pwd)).setChecked(true);
		// The saved password is what offline log-in will compare against.
		JobSupport.logIn(login, "127.0.0.1", "alice", "alice-pw");
		assertMain(login);

		noNetwork();
		Activity again = JobSupport.startApp();
		JobSupport.logIn(again, "127.0.0.1", "alice", "wrong");
		// With no network a dialog offers offline log-in; its negative button accepts it, and the
		// wrong password is refused with LOGIN_OFFLINE_UNSECCESS.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertToast(again.getString(R.string.LOGIN_OFFLINE_UNSECCESS));

		JobSupport.logIn(again, "127.0.0.1", "alice", "alice-pw");
		AlertDialog d = dialog();
		assertEquals(again.getString(R.string.SHORTCUT_OFFLINE_LOGIN), shadowOf(d).getMessage().toString());
		// This time the saved password matches and accepting opens the main screen.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent main = started(again);
		assertEquals(ICab.class.getName(), main.getComponent().getClassName());
		main.setExtrasClassLoader(UserEntity.class.getClassLoader());
		UserEntity user = main.getParcelableExtra("user");
		// The user handed to ICab is marked offline.
		assertTrue("offline", user.isOffline());
		ICab cab = org.robolectric.Robolectric.buildActivity(ICab.class, main).setup().visible().get();
		ShadowLooper.idleMainLooper();
		assertTrue(!cab.isFinishing());
		// Offline, the main screen opens on the local files rather than a cloud page.
		assertEquals(unnamed.AppInfo.PRODUCT_IBOX, cab.currentPageType);
		assertTrue("the local files", cab.findViewById(R.id.btn_local).isSelected());
	}

	// ---- J12 ----

	@Test
	public void upgradeFromTheLogInResultAndFromTheStartUpCheckInstallsThePackage() throws Exception {
		Login login = (Login) JobSupport.startApp();
		JobSupport.logIn(login, "127.0.0.1", "frank", "frank-pw");
		// frank's log-in result offers an upgrade; the positive button downloads and opens the
		// package.
		AlertDialog d = dialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertInstaller(login);

		// Clears the remembered dialogs so dialog() cannot return the earlier upgrade dialog.
		ShadowDialog.reset();
		Login again = (Login) JobSupport.startApp();
		// The start-up check offers the upgrade with a negative button to decline it.
		AlertDialog check = dialog();
		assertTrue(check.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertInstaller(again);
		again.loginButton.performClick();
		// While the upgrade runs, log-in is refused with a toast.
		assertToast(again.getString(R.string.ONLOGIN_ISUPDATING));

		// installed 10.0 is newer than the server's 9.9.0: neither check offers it, frank logs in
		ShadowDialog.reset();
		// Raising the installed versionName above the server's makes both checks offer nothing.
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "10.0";
		Login newer = (Login) JobSupport.startApp();
		JobSupport.logIn(newer, "127.0.0.1", "frank", "frank-pw");
		assertMain(newer);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// At most the log-in's progress dialog was shown, never an upgrade offer.
		assertTrue("upgrade offered", offer == null || offer instanceof android.app.ProgressDialog);
	}

	/**
	 * Expects a package install view whose file ends in "-" plus the server's update.version and
	 * ".apk", for example "-9.9.0.apk" for version 9.9.0, and has content.
	 */
	static void assertInstaller(Activity a) throws Exception {
		Intent install = started(a);
		assertNotNull("nothing installs", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName(), apk.getName().endsWith("-" + StandInServer.get().get("update.version", "") + ".apk"));
		assertTrue("package downloaded", apk.length() > 0);
	}

	// ---- J13 ----

	@Test
	public void anotherAppsLogInAndAScannedCodeLogIn() throws Exception {
		// tina's main screen still lives when another app logs alice in: alice's own desktops show
		JobSupport.logInToMain("tina", "tina-pw");
		// The isFromThirApp extra makes Login take server, user name and password from the intent
		// and log in without the form.
		Intent intent = new Intent(app(), Login.class).putExtra("isFromThirApp", true).putExtra("Server", "127.0.0.1")
				.putExtra("Username", "alice").putExtra("Password", "alice-pw");
		Intent next = started(Start.open(intent));
		ICab alice = Robolectric.buildActivity(ICab.class, next).setup().get();
		// alice's own desktops are listed, not tina's.
		assertEquals(Arrays.asList("Tools", "Office Desktop"), MainScreenTest.names(alice.gridView.getAdapter()));

		Login login = (Login) JobSupport.startApp();
		com.zxing.activity.BarCodeInfo info = new com.zxing.activity.BarCodeInfo();
		info.server = "127.0.0.1";
		info.username = "alice";
		info.password = "alice-pw";
		// savePassword 1 ticks the save box; autoLogin 0 only fills the form.
		info.savePassword = 1;
		info.autoLogin = 0;
		Intent scanned = new Intent().putExtra("info", info);
		// the form's scan control asks the scanner for request 10, whose answer fills the form
		login.findViewById(R.id.btn_scan).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
		// Pops the scanner's start so later checks of started screens do not see it.
		assertEquals(com.zxing.activity.CaptureActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(10, scan.requestCode);
		shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, scanned);
		assertEquals("alice", login.nameEdit.getText().toString());
		assertTrue(login.savePwdCheck.isChecked());
		// Without auto log-in the scan only fills the form and starts nothing.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
		// the certificate download panel's scan control asks for request 11, which fills the panel
		login.showDownloadCertFrame("");
		login.downloadCertFrame.findViewById(R.id.btn_scan).performClick();
		scan = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(11, scan.requestCode);
		// Discards this scanner start too, so assertMain below sees the main screen's start first.
		shadowOf(login).getNextStartedActivity();
		shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK, scanned);
		assertEquals("127.0.0.1", login.downloadServerEdit.getText().toString());
		// Request 11 fills the download panel's server and password.
		assertEquals("alice-pw", login.downloadPwdEdit.getText().toString());
		info.autoLogin = 1;
		// The same scan with autoLogin 1, fed straight to onActivityResult, logs in without a
		// click.
		login.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("info", info));
		assertMain(login);
	}
}
