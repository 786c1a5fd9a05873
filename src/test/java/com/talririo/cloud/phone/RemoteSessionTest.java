package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.talririo.cloud.phone.view.MyGallery;
import com.talririo.icab.TianYi.R;
import com.talririo.usb.USBIPService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jni.talririo.com.CyRemoteView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.RemoteDesktop;
import unnamed.AppConfig;

/**
 * J41-J48, the remote session (ICabDisplay): opened as ICab opens it, against the stand-in's
 * RemoteDesktop, which records the input it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSessionTest {

	/** What logging out and closing the main screen leave behind (the process stays between tests). */
	@After
	public void closeChannels() {
		CyRemoteView.disconnectAll();
		if (USBIPService.mManager != null) {
			USBIPService.Reset(USBIPService.mManager, null, 0);
		}
		USBIPService.mManager = null;
		unnamed.CabResourceManager.getInstance().clear();
	}

	/** Builds ICabDisplay from the intent and waits until the remote screen is shown. */
	static ICabDisplay show(Intent started) throws Exception {
		assertEquals(ICabDisplay.class.getName(), started.getComponent().getClassName());
		ICabDisplay d = Robolectric.buildActivity(ICabDisplay.class, started).setup().visible().get();
		JobSupport.waitFor(() -> view(d).isShown() && desktop(d) != null && !desktop(d).windows.isEmpty());
		idle(1500);
		return d;
	}

	static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	static CyRemoteView view(Activity d) {
		return d.findViewById(R.id.rdp_view);
	}

	static RemoteDesktop desktop(Activity d) {
		return RemoteDesktop.of(view(d).getConnectionHandle());
	}

	static List<String> titles(RemoteDesktop desk) {
		List<String> t = new ArrayList<>();
		for (RemoteDesktop.Window w : desk.windows.toArray(new RemoteDesktop.Window[0])) {
			t.add(w.title);
		}
		return t;
	}

	static long downTime;

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = now;
		}
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The input the desktop received since the mark, mouse and wheel lines only. */
	static List<String> mouse(RemoteDesktop desk, int from) {
		List<String> out = new ArrayList<>();
		for (String s : desk.input.subList(from, desk.input.size())) {
			if (s.startsWith("mouse") || s.startsWith("hscroll")) {
				out.add(s);
			}
		}
		return out;
	}

	@Test
	public void sessionShowsTheDesktopAndItsMenuBarShowsHidesAndMoves() throws Exception {
		ICabDisplay d = show(click(JobSupport.logInToMain("alice", "alice-pw"), "Office Desktop"));
		RemoteDesktop desk = desktop(d);
		assertEquals(Arrays.asList("Office Desktop", "Explorer"), titles(desk));
		assertEquals(View.GONE, d.findViewById(R.id.launch_view).getVisibility());
		// the screen holds the desktop's picture: background, and the foreground window's frame
		Bitmap screen = view(d).screenBitmap;
		assertEquals(0xFF1E5A8C, screen.getPixel(1, 1));
		android.graphics.Rect r = desk.rect(1);
		assertEquals(0xFF3070C0, screen.getPixel(r.left + 1, r.top + 1));

		View menu = d.findViewById(R.id.icab_menu);
		assertTrue(menu.isShown());
		d.findViewById(R.id.btn_menu).performClick();
		idle(1000);
		assertFalse(menu.isShown());
		d.findViewById(R.id.btn_menu).performClick();
		idle(1000);
		assertTrue(menu.isShown());

		// dragged sideways, the bar stays where it was put
		View handle = d.findViewById(R.id.btn_menu);
		View parent = d.findViewById(R.id.menu_parent);
		int[] at = new int[2];
		parent.getLocationOnScreen(at);
		int from = at[0];
		touch(handle, MotionEvent.ACTION_DOWN, 200, 5);
		touch(handle, MotionEvent.ACTION_MOVE, 120, 5);
		touch(handle, MotionEvent.ACTION_UP, 120, 5);
		idle(500);
		parent.getLocationOnScreen(at);
		assertEquals(from - 80, at[0]);
		// dragged to the left past the screen's edge, it comes back inside the screen
		touch(handle, MotionEvent.ACTION_DOWN, 200, 5);
		touch(handle, MotionEvent.ACTION_MOVE, -400, 5);
		assertTrue(((RelativeLayout.LayoutParams) parent.getLayoutParams()).leftMargin < 0);
		touch(handle, MotionEvent.ACTION_UP, -400, 5);
		idle(500);
		parent.getLocationOnScreen(at);
		assertEquals(0, at[0]);
	}

	/** A one-finger swipe from (x, y) by (dx, dy) in five moves. */
	static void swipe(View v, float x, float y, float dx, float dy) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 5; i++) {
			idle(20);
			touch(v, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
		}
		touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
		idle(600);
	}

	@Test
	public void touchesReachTheDesktopAsMouseInput() throws Exception {
		ICabDisplay d = show(click(JobSupport.logInToMain("alice", "alice-pw"), "Office Desktop"));
		RemoteDesktop desk = desktop(d);
		CyRemoteView v = view(d);
		int mark = desk.input.size();
		// tap: left button down and up at the remote point (the screen is drawn scaled)
		touch(v, MotionEvent.ACTION_DOWN, 50, 60);
		touch(v, MotionEvent.ACTION_UP, 50, 60);
		idle(600);
		assertEquals(Arrays.asList("mouse 36864 56 68", "mouse 4096 56 68"), mouse(desk, mark));
		mark = desk.input.size();
		// double tap: two clicks
		touch(v, MotionEvent.ACTION_DOWN, 50, 60);
		touch(v, MotionEvent.ACTION_UP, 50, 60);
		idle(50);
		touch(v, MotionEvent.ACTION_DOWN, 50, 60);
		touch(v, MotionEvent.ACTION_UP, 50, 60);
		idle(600);
		assertEquals(Arrays.asList("mouse 36864 56 68", "mouse 4096 56 68", "mouse 36864 56 68", "mouse 4096 56 68"),
				mouse(desk, mark));
		// a tap on the strip beside the fitted picture (through the window) leaves no press behind
		assertTrue(CyRemoteView.getScreenView(v).getRight() < 300);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		touch(d.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, at[0] + 300, at[1] + 350);
		touch(d.getWindow().getDecorView(), MotionEvent.ACTION_UP, at[0] + 300, at[1] + 350);
		idle(1000);
		mark = desk.input.size();
		// long press and release: pointer there, right click
		touch(v, MotionEvent.ACTION_DOWN, 50, 60);
		idle(1000);
		touch(v, MotionEvent.ACTION_UP, 50, 60);
		idle(600);
		assertEquals(Arrays.asList("mouse 2048 56 68", "mouse 40960 56 68", "mouse 8192 56 68"), mouse(desk, mark));
		mark = desk.input.size();
		// long press and drag: left button down at the move, up at release
		touch(v, MotionEvent.ACTION_DOWN, 50, 60);
		idle(1000);
		touch(v, MotionEvent.ACTION_MOVE, 90, 100);
		touch(v, MotionEvent.ACTION_UP, 90, 100);
		idle(600);
		assertEquals(Arrays.asList("mouse 2048 56 68", "mouse 36864 102 113", "mouse 4096 102 113"), mouse(desk, mark));
		mark = desk.input.size();
		// the screen fits: a swipe up turns the wheel one notch a step, a swipe left the horizontal
		// wheel; both at the remote point under the finger
		swipe(v, 100, 200, 0, -100);
		assertEquals(Arrays.asList("mouse 896 113 204", "mouse 896 113 181", "mouse 896 113 158", "mouse 896 113 136",
				"mouse 896 113 113"), mouse(desk, mark));
		mark = desk.input.size();
		swipe(v, 200, 100, -100, 0);
		assertEquals(Arrays.asList("hscroll 204 113 2", "hscroll 181 113 2", "hscroll 158 113 2", "hscroll 136 113 2",
				"hscroll 113 113 2"), mouse(desk, mark));
	}

	static String toast() {
		return JobSupport.texts(org.robolectric.shadows.ShadowToast.getLatestToast());
	}

	@Test
	public void mouseModeMagnifierLockAndWheelSpeed() throws Exception {
		ICabDisplay d = show(click(JobSupport.logInToMain("alice", "alice-pw"), "Office Desktop"));
		RemoteDesktop desk = desktop(d);
		CyRemoteView v = view(d);
		View touchButton = d.findViewById(R.id.btn_touch);
		// mouse mode: a swipe moves the pointer instead of turning the wheel
		touchButton.performClick();
		assertTrue(v.isCursorMode());
		assertTrue(toast().contains(d.getString(R.string.mytoast_mouse_mode)));
		int mark = desk.input.size();
		swipe(v, 100, 200, 0, -100);
		assertFalse(mouse(desk, mark).isEmpty());
		for (String line : mouse(desk, mark)) {
			assertTrue(line, line.startsWith("mouse 2048 "));
		}
		touchButton.performClick();
		assertFalse(v.isCursorMode());
		assertTrue(toast().contains(d.getString(R.string.mytoast_touch_mode)));
		// a long press turns mouse mode on with the magnifier
		touchButton.performLongClick();
		assertTrue(v.isCursorMode());
		assertTrue(v.getViewConfig().magnifier);
		touchButton.performClick();

		View lock = d.findViewById(R.id.btn_lock);
		lock.performClick();
		assertTrue(lock.isSelected());
		assertTrue(toast().contains(d.getString(R.string.mytoast_lock)));
		lock.performClick();
		assertFalse(lock.isSelected());
		assertTrue(toast().contains(d.getString(R.string.mytoast_unlock)));

		// wheel speed 2: only every third wheel event reaches the desktop
		lock.performLongClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		android.widget.SeekBar bar = JobSupport.find(dialog.getWindow().getDecorView(), android.widget.SeekBar.class);
		bar.setProgress(2);
		dialog.dismiss();
		mark = desk.input.size();
		swipe(v, 100, 200, 0, -100);
		assertEquals(Arrays.asList("mouse 896 113 158"), mouse(desk, mark));
	}

	@Test
	public void keyboardShortcutPanelAndTextLine() throws Exception {
		ICabDisplay d = show(click(JobSupport.logInToMain("alice", "alice-pw"), "Office Desktop"));
		RemoteDesktop desk = desktop(d);
		CyRemoteView v = view(d);
		d.findViewById(R.id.btn_ime).performClick();
		idle(500);
		android.view.inputmethod.InputMethodManager imm = d.getSystemService(android.view.inputmethod.InputMethodManager.class);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// what the soft keyboard types reaches the desktop as keys
		CyRemoteView.getKeyboardEngine(v).onCreateInputConnection(new android.view.inputmethod.EditorInfo())
				.commitText("Hi there!", 1);
		assertEquals("Hi there!", desk.typed.toString());
		// shortcut key: Ctrl+C
		int mark = desk.input.size();
		d.findViewById(R.id.btn_shortcut_copy).performClick();
		assertEquals(Arrays.asList("key 16384 29", "key 16384 46", "key 32768 46", "key 32768 29"),
				desk.input.subList(mark, desk.input.size()));
		// the text line is sent and cleared
		android.widget.EditText line = d.findViewById(R.id.et_shortcut_input);
		line.setText("dir c:");
		d.findViewById(R.id.btn_shortcut_inputsend).performClick();
		assertEquals("Hi there!dir c:", desk.typed.toString());
		assertEquals("", line.getText().toString());
	}

	@Test
	public void windowListShowsThumbnailsSwitchesAndCloses() throws Exception {
		ICabDisplay d = show(click(JobSupport.logInToMain("alice", "alice-pw"), "Office Desktop"));
		RemoteDesktop desk = desktop(d);
		d.findViewById(R.id.btn_thumb).performClick();
		idle(1000);
		MyGallery gallery = d.findViewById(R.id.gallery);
		assertTrue(gallery.isShown());
		Adapter items = gallery.getAdapter();
		assertEquals(2, items.getCount());
		// the foreground window first, with a thumbnail cut from the saved desktop picture (its frame)
		View first = items.getView(0, null, gallery);
		assertEquals("Explorer", ((android.widget.TextView) first.findViewById(R.id.movie_text)).getText().toString());
		Bitmap thumb = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) first
				.findViewById(R.id.movie_image)).getDrawable()).getBitmap();
		android.graphics.Rect window = desk.rect(1);
		assertEquals(ICabDisplay.getThumbWidth(d), thumb.getWidth());
		assertEquals(Math.round(window.height() * (float) thumb.getWidth() / window.width()), thumb.getHeight());
		gallery.performItemClick(items.getView(1, null, gallery), 1, 1);
		idle(300);
		assertEquals(Arrays.asList("Explorer", "Office Desktop"), titles(desk));
		// the close mark of an item closes that window
		items.getView(0, null, gallery).findViewById(R.id.closeapp_button).performClick();
		idle(300);
		assertEquals(Arrays.asList("Office Desktop"), titles(desk));
	}

	@Test
	public void backKeepsTheSessionAndTheNextOpenReusesIt() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		ICabDisplay d = show(click(main, "Office Desktop"));
		RemoteDesktop desk = desktop(d);
		d.findViewById(R.id.btn_back).performClick();
		assertTrue(d.isFinishing());
		idle(500);
		assertSame(desk, RemoteDesktop.of(desk.handle));
		// reopened: the kept channel is reused and shown by the new screen
		ICabDisplay again = show(click(main, "Office Desktop"));
		assertSame(desk, desktop(again));
		assertEquals(View.GONE, again.findViewById(R.id.launch_view).getVisibility());
		// exit closes the foreground window and keeps the screen
		int windows = desk.windows.size();
		again.findViewById(R.id.btn_exit).performClick();
		idle(300);
		assertEquals(windows - 1, desk.windows.size());
		assertFalse(again.isFinishing());
	}

	/** Clicks the item named name in a grid of the main screen (a group's too); the intent it starts. */
	static Intent click(ICab main, String name) throws Exception {
		List<GridView> grids = new ArrayList<>();
		collect(main.getWindow().getDecorView(), grids);
		for (GridView grid : grids) {
			Adapter adapter = grid.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (JobSupport.name(adapter.getItem(i)).equals(name)) {
					View item = grid.getChildAt(i - grid.getFirstVisiblePosition());
					grid.performItemClick(item != null ? item : grid, i, adapter.getItemId(i));
					idle(500);
					return shadowOf(main).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("no item " + name);
	}

	static void collect(View v, List<GridView> out) {
		if (v instanceof GridView && v.isShown()) {
			out.add((GridView) v);
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collect(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void singleSignOnPromptAndHandWrittenSignature() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		assertEquals(null, click(main, "Tools"));
		// Notepad offers single sign-on: the dialog asks for the account first, then opens it
		assertEquals(null, click(main, "Notepad"));
		android.app.Dialog sso = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) sso.findViewById(R.id.ICAB_SINGLE_LOGIN_USER_NAME)).setText("bob");
		((android.widget.EditText) sso.findViewById(R.id.ICAB_SINGLE_LOGIN_PASSWORD)).setText("bob+sso&1");
		sso.findViewById(R.id.icab_single_login_first_login_ok_bt).performClick();
		Intent[] started = new Intent[1];
		JobSupport.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		ICabDisplay d = show(started[0]);
		RemoteDesktop desk = desktop(d);
		idle(1500);
		// in the session: the prompt shows and single sign-on is asked for the resource
		assertTrue(d.findViewById(R.id.irdp_single_layout).isShown());
		assertTrue(desk.input.contains("sso 2"));
		idle(10000);
		assertFalse(d.findViewById(R.id.irdp_single_layout).isShown());

		// the hand-written signature is drawn in its screen and sent to the desktop
		d.findViewById(R.id.btn_Signature).performClick();
		Intent sign = shadowOf(d).getNextStartedActivity();
		Activity pad = Robolectric.buildActivity(com.talririo.ui.Signature.class, sign).setup().visible().get();
		// Robolectric's WebView keeps a 0x0 frame; a device gives it the room above the buttons
		ReflectionHelpers.setField(((com.talririo.ui.Signature) pad).webView, "mRight", 320);
		ReflectionHelpers.setField(((com.talririo.ui.Signature) pad).webView, "mBottom", 400);
		// its folder is made when missing
		CloudBoxTest.StandInServerFiles.delete(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "cloud"));
		pad.findViewById(R.id.save_button).performClick();
		assertTrue(pad.isFinishing());
		shadowOf(d).receiveResult(sign, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		String path = shadowOf(pad).getResultIntent().getStringExtra("info");
		JobSupport.waitFor(() -> new ArrayList<>(desk.input).stream().anyMatch(l -> l.startsWith("sign " + path + " ")));
		assertTrue(desk.input.toString(), new ArrayList<>(desk.input).stream().anyMatch(l -> l.startsWith("sign " + path + " ")));
		assertTrue("not written", new java.io.File(path).length() > 0);
	}

	@Test
	public void singleResourceExitLogsOut() throws Exception {
		ICab main = JobSupport.logInToMain("gina", "gina-pw");
		// gina has one resource: it opens at once
		Intent started = shadowOf(main).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("isSingleResource", false));
		ICabDisplay d = show(started);
		int session = desktop(d).session;
		d.findViewById(R.id.btn_exit).performClick();
		android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(d.isFinishing());
		assertEquals(ICabDisplay.RESULT_CLOSE, shadowOf(d).getResultCode());
		shadowOf(main).receiveResult(started, shadowOf(d).getResultCode(), null);
		JobSupport.waitFor(() -> stubs.StandInServer.get().active(session) == null);
		assertEquals(null, stubs.StandInServer.get().active(session));
	}

	@Test
	public void cloudBoxFileOpensInASession() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		java.io.File box = stubs.StandInServer.get().boxRoot("alice");
		box.mkdirs();
		java.nio.file.Files.write(new java.io.File(box, "plan.docx").toPath(), "plan".getBytes());
		main.openIboxFile(new com.talririo.cloud.phone.entity.IboxFile(0, "plan.docx", "/plan.docx", 4, 0, 0), null, null);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("isIBOX", false));
		ICabDisplay d = show(started);
		assertEquals(Arrays.asList("plan.docx"), titles(desktop(d)));
		assertTrue(desktop(d).ibox);
	}

	@Test
	public void linkFromAnotherAppLogsInOnTheFastestLineAndLaunches() throws Exception {
		JobSupport.startApp();
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("icab://docs"));
		link.putExtra("Server", "127.0.0.1:8443").putExtra("Username", "alice").putExtra("Password", "alice-pw")
				.putExtra("TerminalIP", "office-pc.standin").putExtra("RunFile", "notepad.exe").putExtra("ExitMode", "2")
				.putExtra("AutoDetectLine", "1").putExtra("MultiSGALine", "127.0.0.1:8443,127.0.0.1:9443");
		// the link reaches the session screen through the manifest's scheme
		android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
		assertEquals(ICabDisplay.class.getName(), target.activityInfo.name);
		link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
		ICabDisplay d = show(link);
		RemoteDesktop desk = desktop(d);
		assertEquals("127.0.0.1:9443", stubs.StandInServer.get().session(desk.session).server);
		assertTrue(desk.input.contains("launch 1 docs=notepad.exe = = ="));
		assertEquals(Arrays.asList("Office Desktop - notepad.exe", "Explorer"), titles(desk));
		// ExitMode 2: exit closes all windows of the desktop
		d.findViewById(R.id.btn_exit).performClick();
		idle(300);
		assertTrue(desk.windows.isEmpty());

		// a web link carries the same options in its query
		Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("icab://run?Server=127.0.0.1&Username=alice"
				+ "&Password=alice-pw&TerminalIP=office-pc.standin&RunFolder=docs&RunFile=notepad.exe&ExitMode=2"));
		ICabDisplay w = show(web.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name));
		RemoteDesktop webDesk = desktop(w);
		assertFalse(webDesk.windows.isEmpty());
		w.findViewById(R.id.btn_exit).performClick();
		idle(300);
		assertTrue(webDesk.windows.isEmpty());
		assertFalse(w.isFinishing());
	}

	@Test
	public void sessionReopensAfterTheNetworkDroppedKeepingTheConversation() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		ICabDisplay first = show(click(main, "Office Desktop"));
		// the network went away: the library loses the channel, the screen closes, the
		// conversation service starts and the desktop opens again, waiting
		desktop(first).disconnect();
		idle(2000);
		assertTrue(first.isFinishing());
		Intent keep = null;
		for (Intent i = shadowOf(main).getNextStartedService(); i != null; i = shadowOf(main).getNextStartedService()) {
			if (i.getComponent().getClassName().equals(com.talririo.cloud.services.keepConversition.class.getName())) {
				keep = i;
			}
		}
		assertNotNull(keep);
		Intent reopen = shadowOf(main).getNextStartedActivity();
		assertTrue(reopen.getBooleanExtra("iskeepconversiton", false));
		ICabDisplay d = Robolectric.buildActivity(ICabDisplay.class, reopen).setup().visible().get();
		assertEquals(View.VISIBLE, d.findViewById(R.id.launch_view).getVisibility());
		// the service finds the session alive and the screen connects
		Robolectric.buildService(com.talririo.cloud.services.keepConversition.class, keep).create().startCommand(0, 1);
		JobSupport.waitFor(() -> view(d).isShown());
		idle(1500);
		assertEquals(View.GONE, d.findViewById(R.id.launch_view).getVisibility());
		assertNotNull(desktop(d));
	}

	@Test
	public void brokenLinksEndedSessionsAndFailedConnectsEndTheScreen() throws Exception {
		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		// a web link without the program to run: the screen says so and closes
		Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
				"icab://run?Server=127.0.0.1&Username=alice&Password=alice-pw&TerminalIP=office-pc.standin&RunFolder=docs"));
		link.setClass(main, ICabDisplay.class);
		ICabDisplay bad = Robolectric.buildActivity(ICabDisplay.class, link).setup().visible().get();
		assertTrue(toast().contains(bad.getString(R.string.open_rdp_by_other_app_error)));
		idle(1100);
		assertTrue(bad.isFinishing());

		// reopening after a network drop, but the server ended the session meanwhile
		ICab.setKeepConversation(main, true);
		ICabDisplay waiting = Robolectric.buildActivity(ICabDisplay.class, click(main, "Office Desktop")).setup().visible().get();
		stubs.StandInServer.get().logout(jni.talririo.com.SessionManager.getSession());
		Robolectric.buildService(com.talririo.cloud.services.keepConversition.class).create().startCommand(0, 1);
		JobSupport.waitFor(waiting::isFinishing);
		assertTrue(waiting.isFinishing());
		assertTrue(toast().contains(waiting.getString(R.string.ERR_KEEPCONBERSITONBREAK)));
		assertFalse(view(waiting).isShown());

		// opening a desktop on the dead session: the connect fails, the screen closes
		ICabDisplay failed = Robolectric.buildActivity(ICabDisplay.class, click(main, "Office Desktop")).setup().visible().get();
		JobSupport.waitFor(failed::isFinishing);
		assertTrue(failed.isFinishing());
		assertTrue(toast().contains(failed.getString(R.string.display_connect_failed)));
	}

	static String hex(byte[] b, int from, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = from; i < from + n; i++) {
			sb.append(String.format("%02x", b[i] & 0xff));
		}
		return sb.toString();
	}

	@Test
	public void usbDeviceIsRedirectedOverTheSessionChannel() throws Exception {
		android.hardware.usb.UsbDevice device = Shadow.newInstanceOf(android.hardware.usb.UsbDevice.class);
		UsbConfiguration config = new UsbConfiguration(1, "config", 0, 50);
		UsbInterface storage = new UsbInterface(0, 0, "storage", 8, 6, 80);
		config.setInterfaces(new UsbInterface[] { storage });
		ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/004");
		ReflectionHelpers.setField(device, "mVendorId", 0x0781);
		ReflectionHelpers.setField(device, "mProductId", 0x5567);
		ReflectionHelpers.setField(device, "mConfigurations", new UsbConfiguration[] { config });
		android.hardware.usb.UsbManager usb = RuntimeEnvironment.getApplication().getSystemService(android.hardware.usb.UsbManager.class);
		shadowOf(usb).addOrUpdateUsbDevice(device, true);

		ICab main = JobSupport.logInToMain("alice", "alice-pw");
		Intent started = click(main, "Office Desktop");
		// the host creates the service it asked for while the screen is still being created
		ActivityController<ICabDisplay> c = Robolectric.buildActivity(ICabDisplay.class, started).create();
		Intent service = shadowOf(c.get()).getNextStartedService();
		while (service != null && !USBIPService.class.getName().equals(service.getComponent().getClassName())) {
			service = shadowOf(c.get()).getNextStartedService();
		}
		assertNotNull("USBIPService not started", service);
		Robolectric.buildService(USBIPService.class, service).create().startCommand(0, 1);
		c.start().postCreate(null).resume().visible();
		JobSupport.waitFor(() -> view(c.get()).isShown() && desktop(c.get()) != null);
		RemoteDesktop desk = desktop(c.get());
		// the host asks for the device list (OP_REQ_DEVLIST, USB/IP version 0x0111)
		desk.usbSend(new byte[] { 0x01, 0x11, (byte) 0x80, 0x05, 0, 0, 0, 0 });
		JobSupport.waitFor(() -> desk.usb.size() >= 2);
		assertEquals("01110005 00000000", hex(desk.usb.get(0), 0, 4) + " " + hex(desk.usb.get(0), 4, 4));
		ByteBuffer list = ByteBuffer.wrap(desk.usb.get(1));
		assertEquals(1, list.getInt(0));
		assertEquals("0781 5567", hex(desk.usb.get(1), 304, 2) + " " + hex(desk.usb.get(1), 306, 2));
		assertEquals(4 + 312 + 4, desk.usb.get(1).length);
		// it imports the device (OP_REQ_IMPORT with its bus id), then reads the device descriptor
		ByteBuffer in = ByteBuffer.allocate(8 + 32 + 48);
		in.put(new byte[] { 0x01, 0x11, (byte) 0x80, 0x03, 0, 0, 0, 0 }).put("1-4".getBytes()).position(40);
		in.putInt(1).putInt(7).putInt(0x10004).putInt(1).putInt(0); // CMD_SUBMIT, seqnum 7, IN, ep 0
		in.putInt(0).putInt(18).putInt(0).putInt(0).putInt(0);
		in.put(new byte[] { (byte) 0x80, 6, 0, 1, 0, 0, 18, 0 }); // GET_DESCRIPTOR device
		desk.usbSend(in.array());
		JobSupport.waitFor(() -> desk.usb.size() >= 5);
		assertEquals("01110003", hex(desk.usb.get(2), 0, 4));
		assertEquals(312, desk.usb.get(3).length);
		ByteBuffer ret = ByteBuffer.wrap(desk.usb.get(4));
		// USBIP_RET_SUBMIT for seqnum 7: status 0, 18 bytes read
		assertEquals(Arrays.asList(3, 7, 0, 18), Arrays.asList(ret.getInt(0), ret.getInt(4), ret.getInt(20), ret.getInt(24)));
		assertEquals(48 + 18, desk.usb.get(4).length);
	}
}
