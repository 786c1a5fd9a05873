/*
 * Robolectric tests log in through JobSupport.logInToMain and then drive ICab's widgets directly:
 * the side-menu toggle, grid and list cells through performItemClick or their long-click listener,
 * dialogs, and the intents the shadow activity records instead of launching. Before each test the
 * CabResourceManager singleton is cleared, and after it every CyRemoteView session is
 * disconnected, so nothing carries over between tests. The helpers idle the main looper for a
 * fixed span after each action so posted UI work has run before the assertions. Where a screen
 * must be checked, the test builds ICabDisplay, Webcam or TcpWebActivity itself from the recorded
 * intent.
 */
package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talririo.icab.TianYi.R;

import org.robolectric.shadows.ShadowInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import jni.talririo.com.CyRemoteView;

import stubs.StandInServer;
import unnamed.AppInfo;
import unnamed.CabResourceManager;
import unnamed.FileInfo;
import unnamed.SingleLoginDialog;

/**
 * J16-J21 on the main screen (ICab) after a log-in against the stand-in server: the side menu and
 * its pages, the desktop grid with its group pop-up and info dialog, opening a desktop, the video
 * streams, the apps, and a tunnel's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** The app's process keeps the desktops until ICab is destroyed; each test is a new start. */
	@Before
	public void newProcess() {
		// getInstance returns one object for the whole JVM, so without this clear a log-in would
		// find the previous test's resources already loaded.
		CabResourceManager.getInstance().clear();
	}

	@After
	public void closeSessions() {
		// Sessions opened while the test ran would otherwise still be connected when the next test
		// starts.
		CyRemoteView.disconnectAll();
	}

	/**
	 * Runs the main-looper tasks that fall due within the given milliseconds of Robolectric's
	 * simulated clock, including delayed posts such as menu animations.
	 */
	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/**
	 * SgaAppInfo items expose a public name field and are read directly; any other item goes
	 * through JobSupport.name. The list has one entry per adapter position, in order.
	 */
	static List<String> names(Adapter adapter) throws ReflectiveOperationException {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			out.add(item instanceof jni.talririo.com.SgaAppInfo ? ((jni.talririo.com.SgaAppInfo) item).name : JobSupport.name(item));
		}
		return out;
	}

	/**
	 * Returns the position of the first item with this name; when absent, the test fails with the
	 * full list of names in the message.
	 */
	static int indexOf(AdapterView<?> list, String name) throws ReflectiveOperationException {
		int i = names(list.getAdapter()).indexOf(name);
		assertTrue(name + " not in " + names(list.getAdapter()), i >= 0);
		return i;
	}

	/** A tap on the named cell of a grid or list. */
	static void click(AdapterView<?> list, String name) throws ReflectiveOperationException {
		int i = indexOf(list, name);
		// getChildAt counts only visible children, so the adapter position is shifted by the first
		// visible one: position 5 with position 3 at the top is child 2.
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
		idle(1000);
	}

	/** A long press on the named cell. */
	static void longPress(AdapterView<?> list, String name) throws ReflectiveOperationException {
		int i = indexOf(list, name);
		// The grid's long-click listener is called directly instead of simulating a touch; a list
		// without a listener would throw a NullPointerException here.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i - list.getFirstVisiblePosition()), i,
				list.getItemIdAtPosition(i));
		idle(500);
	}

	/** Opens the side menu with its toggle and picks the row of the product. */
	static void pick(ICab main, String product) {
		main.findViewById(R.id.btn_start).performClick();
		idle(1000);
		assertFalse("side menu not shown", main.sideMenuHidden);
		ListView menu = main.menuList;
		// Every row whose mimeType equals the product is clicked; with no match nothing is clicked
		// and the caller's next assertions fail.
		for (int i = 0; i < menu.getCount(); i++) {
			// Side-menu rows are FileInfo items whose mimeType holds one of the AppInfo product
			// constants.
			if (((FileInfo) menu.getItemAtPosition(i)).mimeType.equals(product)) {
				menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
			}
		}
		idle(1000);
	}

	@Test
	public void sideMenuOpensClosesSwitchesPagesAndSetsTheHomePage() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		View mask = main.findViewById(R.id.mask);
		main.findViewById(R.id.btn_start).performClick();
		idle(1000);
		assertFalse(main.sideMenuHidden);
		assertEquals(View.VISIBLE, mask.getVisibility());
		List<String> products = new ArrayList<>();
		for (int i = 0; i < main.menuList.getCount(); i++) {
			products.add(((FileInfo) main.menuList.getItemAtPosition(i)).mimeType);
		}
		// The row order is fixed; the home-page step below relies on the cloud box sitting at row
		// 1.
		assertEquals(Arrays.asList(AppInfo.PRODUCT_ICAB, AppInfo.PRODUCT_IBOX, AppInfo.PRODUCT_WEBCAM, AppInfo.PRODUCT_IAPPS),
				products);
		// the toggle hides it again, and so does a tap on the shade
		main.findViewById(R.id.btn_start).performClick();
		idle(1000);
		assertTrue(main.sideMenuHidden);
		main.findViewById(R.id.btn_start).performClick();
		idle(1000);
		assertFalse(main.sideMenuHidden);
		long now = android.os.SystemClock.uptimeMillis();
		// A down and an up at the same point of the mask make a tap on the shade, which must hide
		// the menu and set the mask to GONE.
		mask.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 300, 0));
		mask.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 300, 300, 0));
		idle(1000);
		assertTrue(main.sideMenuHidden);
		assertEquals(View.GONE, mask.getVisibility());

		pick(main, AppInfo.PRODUCT_WEBCAM);
		assertTrue("menu stays after a pick", main.sideMenuHidden);
		assertEquals(main.getString(R.string.ICAB_VIDEORESOURCES), main.contentTitle.getText().toString());
		assertEquals(Arrays.asList("Cameras"), names(main.gridView.getAdapter()));
		pick(main, AppInfo.PRODUCT_IAPPS);
		assertEquals(main.getString(R.string.IAPPS_RESOURCES), main.contentTitle.getText().toString());
		assertEquals(Arrays.asList("Notes"), names(main.gridView.getAdapter()));
		pick(main, AppInfo.PRODUCT_IBOX);
		// isShown checks the view and all of its parents, so the cloud box page must really be on
		// screen and the desktop content hidden.
		assertTrue(main.iboxContainer.isShown());
		assertFalse(main.icabContent.isShown());
		assertEquals(main.getString(R.string.IBOXCLOUD_EDITABLE_DROPBOX), main.titleText.getText().toString());
		pick(main, AppInfo.PRODUCT_ICAB);
		assertFalse(main.iboxContainer.isShown());
		assertEquals(Arrays.asList("Tools", "Office Desktop"), names(main.gridView.getAdapter()));
		assertTrue(main.sideMenuHidden);

		// the star of the cloud box row makes it the home page: the next log-in opens there
		main.findViewById(R.id.btn_start).performClick();
		idle(1000);
		// Row 1 is the cloud box, by the order asserted above; its star carries the homepage id.
		View star = main.menuList.getChildAt(1).findViewById(R.id.homepage);
		star.performClick();
		// The choice is stored under "home" in the "config" preferences, which outlive this
		// activity, so the next log-in can read it.
		assertEquals(AppInfo.PRODUCT_IBOX, main.getSharedPreferences("config", 0).getString("home", null));
		ICab next = JobSupport.logInToMain("alice", "alice-pw");
		assertTrue(next.iboxContainer.isShown());
		// With the cloud box as the start page, the new screen is expected to leave icabContent
		// unset.
		assertNull(next.icabContent);
	}

	@Test
	public void desktopGridShowsGroupsInAPopupAndDesktopInfo() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		assertEquals(Arrays.asList("Tools", "Office Desktop"), names(main.gridView.getAdapter()));
		click(main.gridView, "Tools");
		assertTrue("group pop-up not shown", main.expansionView.isShown());
		assertEquals("Tools", main.expandText.getText().toString());
		assertEquals(Arrays.asList("Notepad", "Calculator"), names(main.expansionGrid.getAdapter()));
		// Back closes the pop-up first, and the screen stays
		main.onBackPressed();
		idle(1000);
		assertFalse(main.expansionView.isShown());
		assertFalse(main.isFinishing());

		// long press: the desktop's name and description; no credentials for one without sign-on
		longPress(main.gridView, "Office Desktop");
		// getLatestDialog gives the most recently shown dialog, so it is read right after each
		// long press.
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof SingleLoginDialog && info.isShowing());
		assertEquals("Office Desktop", text(info, R.id.ICAB_SINGLE_LOGIN_SOURCE_NAME_CONTENT));
		assertEquals("Windows desktop of the office", text(info, R.id.ICAB_SINGLE_LOGIN_SOURCE_DEC_CONTENT));
		// The credential area stays hidden for a desktop without single sign-on.
		assertFalse(info.findViewById(R.id.icab_single_user_info).isShown());
		info.findViewById(R.id.icab_single_login_cancel).performClick();
		assertFalse(info.isShowing());
		// a group's: its name and its (empty) description
		longPress(main.gridView, "Tools");
		info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		assertEquals("Tools", text(info, R.id.ICAB_SINGLE_LOGIN_SOURCE_NAME_CONTENT));
		assertEquals("", text(info, R.id.ICAB_SINGLE_LOGIN_SOURCE_DEC_CONTENT));
		info.findViewById(R.id.icab_single_login_cancel).performClick();

		// a desktop with single sign-on takes credentials; wrong ones are refused by the server
		click(main.gridView, "Tools");
		longPress(main.expansionGrid, "Notepad");
		info = ShadowDialog.getLatestDialog();
		assertEquals("Notepad", text(info, R.id.ICAB_SINGLE_LOGIN_SOURCE_NAME_CONTENT));
		assertTrue(info.findViewById(R.id.icab_single_user_info).isShown());
		((EditText) info.findViewById(R.id.ICAB_SINGLE_LOGIN_USER_NAME)).setText("bob");
		((EditText) info.findViewById(R.id.ICAB_SINGLE_LOGIN_PASSWORD)).setText("wrong");
		info.findViewById(R.id.icab_single_login_ok_bt).performClick();
		String fail = main.getString(R.string.ICAB_SINGLE_LOGIN_SGA_FAIL);
		// The server checks the credentials before the failure toast appears, so the test polls
		// for it.
		JobSupport.waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(fail, ShadowToast.getTextOfLatestToast());
		// No session screen is started after the refusal.
		assertNull(shadowOf(main).getNextStartedActivity());
		// an empty field is caught before the server is asked
		((EditText) info.findViewById(R.id.ICAB_SINGLE_LOGIN_PASSWORD)).setText("");
		longPress(main.expansionGrid, "Notepad");
		info = ShadowDialog.getLatestDialog();
		((EditText) info.findViewById(R.id.ICAB_SINGLE_LOGIN_PASSWORD)).setText(" ");
		info.findViewById(R.id.icab_single_login_ok_bt).performClick();
		assertEquals(main.getString(R.string.ICAB_SINGLE_LOGIN_USERINFO_EMPTY), ShadowToast.getTextOfLatestToast());
		assertTrue(info.isShowing());
	}

	/**
	 * The id must name a TextView in the dialog; another view type would throw a
	 * ClassCastException.
	 */
	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void openingADesktopStartsTheSessionAndTheGridMarksItOpen() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		click(main.gridView, "Office Desktop");
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(ICabDisplay.class.getName(), started.getComponent().getClassName());
		// The default of 0 makes a missing resID fail as well as a wrong one; Office Desktop is
		// expected to have id 1.
		assertEquals(1, started.getIntExtra("resID", 0));
		// Only the ending of userKey is checked, so the part in front of it may vary.
		assertTrue(started.getStringExtra("userKey"), started.getStringExtra("userKey").endsWith("/alice/0/1"));
		// The default is true so that a missing extra fails too; a desktop from a multi-resource
		// account must come with false.
		assertFalse(started.getBooleanExtra("isSingleResource", true));
		// Robolectric records started activities without launching them, so the session screen is
		// built from the recorded intent.
		ICabDisplay display = Robolectric.buildActivity(ICabDisplay.class, started).setup().visible().get();
		// The open-desktop count changes once the session is up, which is polled for before the
		// grid is checked.
		JobSupport.waitFor(() -> main.countOpenDesktops() == 1);
		idle(500);
		View cell = main.gridView.getChildAt(indexOf(main.gridView, "Office Desktop"));
		// The state view inside a cell is the mark that the desktop is open.
		assertEquals("open mark", View.VISIBLE, cell.findViewById(R.id.state).getVisibility());
		assertEquals(1, main.countOpenDesktops());

		// a desktop with single sign-on asks for its credentials first, then opens
		click(main.gridView, "Tools");
		click(main.expansionGrid, "Notepad");
		Dialog sso = ShadowDialog.getLatestDialog();
		assertTrue(sso instanceof SingleLoginDialog && sso.isShowing());
		assertNull(shadowOf(main).getNextStartedActivity());
		((EditText) sso.findViewById(R.id.ICAB_SINGLE_LOGIN_USER_NAME)).setText("bob");
		((EditText) sso.findViewById(R.id.ICAB_SINGLE_LOGIN_PASSWORD)).setText("bob+sso&1");
		// The first-login button submits the sign-on credentials; the server checks them, so the
		// started activity is polled for.
		sso.findViewById(R.id.icab_single_login_first_login_ok_bt).performClick();
		Intent[] next = new Intent[1];
		JobSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(ICabDisplay.class.getName(), next[0].getComponent().getClassName());
		assertEquals(2, next[0].getIntExtra("resID", 0));
		// Both the resource id and the sign-on id are expected to be 2 for Notepad.
		assertEquals(2, next[0].getIntExtra("SsoID", 0));
		// the session hands the sign-on back (reset in the session): the credentials are asked again
		shadowOf(main).receiveResult(next[0], ICabDisplay.RESULT_SINGLE_RESET, next[0]);
		idle(100);
		Dialog again = ShadowDialog.getLatestDialog();
		assertTrue(again.isShowing());
		assertEquals("Notepad", text(again, R.id.ICAB_SINGLE_LOGIN_SOURCE_NAME_CONTENT));
		assertTrue(again.findViewById(R.id.icab_single_user_info).isShown());
		// The dialog is dismissed so it does not cover the grid in the steps below.
		again.dismiss();
		// Back keeps the session and saves its snapshot; the grid is drawn again with it
		display.findViewById(R.id.btn_back).performClick();
		assertTrue(display.isFinishing());
		// Picking the desktop product again redraws the grid, and the open mark must survive that.
		pick(main, AppInfo.PRODUCT_ICAB);
		idle(500);
		assertTrue("grid not shown", main.gridView.isShown());
		cell = main.gridView.getChildAt(indexOf(main.gridView, "Office Desktop"));
		assertEquals("open mark", View.VISIBLE, cell.findViewById(R.id.state).getVisibility());
	}

	@Test
	public void theOnlyResourceOfASingleResourceAccountOpensByItself() throws Exception {
		ICab main = JobSupport.logInToMain("gina", "gina-pw");
		// No tap is made: an account with one resource must open it straight after the log-in.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNotNull("nothing opened", started);
		assertEquals(ICabDisplay.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("resID", 0));
		assertTrue(started.getBooleanExtra("isSingleResource", false));
		// closing the single resource logs out
		shadowOf(main).receiveResult(started, ICabDisplay.RESULT_CLOSE, null);
		Intent[] login = new Intent[1];
		// Closing is expected to lead back to the Login screen and to finish ICab.
		JobSupport.waitFor(() -> (login[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(Login.class.getName(), login[0].getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aVideoStreamOpensInAViewerOrTheWebcamScreen() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		pick(main, AppInfo.PRODUCT_WEBCAM);
		click(main.gridView, "Cameras");
		assertEquals(Arrays.asList("Lobby camera"), names(main.expansionGrid.getAdapter()));
		click(main.expansionGrid, "Lobby camera");
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		String stream = viewer.getDataString();
		// The stream URL must be built on the server's HTTP base and end with the camera's video
		// path.
		assertTrue(stream, stream.startsWith(StandInServer.get().httpBase()) && stream.endsWith("/video/1"));
		// with no app for the stream on the device, the Webcam screen plays it
		shadowOf(main.getApplication()).checkActivities(true);
		click(main.expansionGrid, "Lobby camera");
		Intent webcam = shadowOf(main).getNextStartedActivity();
		assertEquals(Webcam.class.getName(), webcam.getComponent().getClassName());
		assertEquals("Lobby camera", webcam.getStringExtra("title"));
		// The Webcam screen gets the same stream URL that the viewer intent had.
		assertEquals(stream, webcam.getDataString());
		Webcam screen = Robolectric.buildActivity(Webcam.class, webcam).setup().get();
		assertEquals("Lobby camera", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		assertFalse(screen.isFinishing());
	}

	/**
	 * Package name of the app that the Notes resource installs; install and the launch assertions
	 * use it.
	 */
	static final String NOTES = "com.standin.notes";

	/** The package as the installer leaves it on the device, with its launcher activity. */
	static void install(ICab main, String version) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = NOTES;
		pi.versionName = version;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = NOTES;
		// Registers the package with its versionName, which the app compares with the server's
		// version.
		shadowOf(main.getPackageManager()).installPackage(pi);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = NOTES;
		ri.activityInfo.name = NOTES + ".Main";
		ri.activityInfo.applicationInfo = pi.applicationInfo;
		// Makes the package's launcher intent resolve to an activity, so the app can start it.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(NOTES), ri);
	}

	/** The user leaves the screen (for the installer) and comes back. */
	static void comeBack(ICab main) {
		// Pausing then resuming runs ICab's lifecycle as after a trip to the installer; that is
		// when the test expects the package change to be noticed.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		idle(100);
	}

	@Test
	public void anAppIsDownloadedForTheInstallerThenLaunchedOrUpdated() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		pick(main, AppInfo.PRODUCT_IAPPS);
		click(main.gridView, "Notes");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.IAppsView_download_app), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] installer = new Intent[1];
		JobSupport.waitFor(() -> (installer[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertNotNull("no installer", installer[0]);
		// The download ends in an install intent whose data points at the saved file.
		assertEquals("android.intent.action.INSTALL_PACKAGE", installer[0].getAction());
		File apk = new File(installer[0].getData().getPath());
		assertEquals("Notes.apk", apk.getName());
		// The file must open as a zip holding standin.txt, so its bytes came from StandInServer.
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull("not the server's package", zip.getEntry("standin.txt"));
		}
		idle(100);
		// Notes is the only app, so it is child 0; its progress view must be hidden once the
		// download is done.
		View cell = main.gridView.getChildAt(0);
		assertEquals(View.INVISIBLE, cell.findViewById(R.id.progress).getVisibility());

		// installed: a tap starts it
		install(main, "1.2");
		comeBack(main);
		click(main.gridView, "Notes");
		Intent launched = shadowOf(main).getNextStartedActivity();
		assertEquals(NOTES, launched.getComponent().getPackageName());

		// the server has a newer version than the device: the prompt offers the update, "cancel" starts the old one
		install(main, "1.0");
		comeBack(main);
		click(main.gridView, "Notes");
		ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.IAPPSVIEW_UPDATE), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(100);
		// Cancel on the update prompt still launches the installed package.
		assertEquals(NOTES, shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		click(main.gridView, "Notes");
		// Confirming the update downloads the package again and hands it to the installer.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		JobSupport.waitFor(() -> (installer[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals("android.intent.action.INSTALL_PACKAGE", installer[0].getAction());
	}

	@Test
	public void aTunnelResourceOpensItsPageInTheWebScreen() throws Exception {
		ICab main = JobSupport.logInToMain("tina", "tina-pw");
		// tina's grid holds a desktop and a tunnel resource, in this order.
		assertEquals(Arrays.asList("Office Desktop", "Intranet"), names(main.gridView.getAdapter()));
		click(main.gridView, "Intranet");
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(TcpWebActivity.class.getName(), web.getComponent().getClassName());
		String url = web.getStringExtra("URL");
		// The page address is the server's HTTP base plus the tunnel's path for resource 4.
		assertEquals(StandInServer.get().httpBase() + "/tunnel/4/index.html", url);
		// Only the web screen was started: a second recorded activity would mean a desktop session
		// too.
		assertNull("a tunnel is no desktop", shadowOf(main).getNextStartedActivity());
		TcpWebActivity page = Robolectric.buildActivity(TcpWebActivity.class, web).setup().get();
		WebView view = JobSupport.find(page.getWindow().getDecorView(), WebView.class);
		// The WebView must have loaded exactly the URL passed in the intent.
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// Opening a tunnel does not add to the count of open desktops.
		assertEquals(0, main.countOpenDesktops());
	}
}
