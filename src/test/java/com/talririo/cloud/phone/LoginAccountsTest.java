package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.talririo.icab.TianYi.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;

import stubs.StandInServer;
import unnamed.AppConfig;
import unnamed.ShareState;

/**
 * Saved servers and accounts (J4), certificate log-in and download (J5, J6), About (J14) and a
 * share from another app (J15), from the app's start against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountsTest {

	/**
	 * Each test begins with the log-in state cleared, as JobSupport.freshLogin does; a share
	 * intent in J15 depends on it, since the first share must find nobody logged in.
	 */
	@Before
	public void freshProcess() {
		JobSupport.freshLogin();
	}

	/**
	 * Builds one string per entry from getCount and getItem through String.valueOf, so a null item
	 * shows as "null"; a null adapter gives an empty list because the loop tests it before calling
	 * getCount.
	 */
	static List<String> items(Adapter adapter) {
		List<String> out = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			out.add(String.valueOf(adapter.getItem(i)));
		}
		return out;
	}

	/** Clicks the delete mark of a drop-down row, then the confirm dialog's button. */
	static void deleteRow(Adapter adapter, int row, ListView parent, boolean confirm) throws InterruptedException {
		// A fresh row view is built with getView for the given position and its R.id.del child is
		// clicked, which raises the confirm dialog; the position alone decides which saved entry
		// is meant.
		adapter.getView(row, null, parent).findViewById(R.id.del).performClick();
		// dialog polls up to about five seconds (200 rounds of 25 ms) for a showing AlertDialog
		// other than a ProgressDialog and fails the test when none appears.
		AlertDialog d = LoginFlowTest.dialog();
		// The negative button leaves the entry in place, as the count of 2 after the first call in
		// the J4 test shows; the positive one deletes it.
		d.getButton(confirm ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper's queued work so the adapter and the form show the effect of the
		// click before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	// ---- J4 ----

	@Test
	public void savedServersDropDownPickFillsTheFormAndDeleteRemovesOne() throws Exception {
		// alice on two addresses of the server: the password saved on the first only
		Activity first = JobSupport.startApp();
		((android.widget.CheckBox) first.findViewById(R.id.ck_pwd)).setChecked(true);
		// The first log-in, on the :443 address, keeps the password; the second, on the bare
		// address, keeps none and becomes the newest entry.
		JobSupport.logIn(first, "127.0.0.1:443", "alice", "alice-pw");
		LoginFlowTest.assertMain(first);
		Activity second = JobSupport.startApp();
		((android.widget.CheckBox) second.findViewById(R.id.ck_pwd)).setChecked(false);
		JobSupport.logIn(second, "127.0.0.1", "alice", "alice-pw");
		LoginFlowTest.assertMain(second);

		Login login = (Login) JobSupport.startApp();
		// The start fills the form from the latest log-in, the bare address, and that one saved no
		// password.
		assertEquals("", login.pwdEdit.getText().toString());
		// Newest first: row 0 is the bare address, row 1 the :443 one.
		assertEquals(Arrays.asList("127.0.0.1", "127.0.0.1:443"), items(login.serverEdit.getAdapter()));
		login.serverEdit.showDropDown();
		ShadowLooper.idleMainLooper();
		ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
		assertTrue("no drop-down", popup != null && popup.isShowing());
		ListView list = popup.getListView();
		// Picking row 1 fills server, name and the password that only the first log-in saved.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		ShadowLooper.idleMainLooper();
		assertEquals("127.0.0.1:443", login.serverEdit.getText().toString());
		assertEquals("alice", login.nameEdit.getText().toString());
		assertEquals("alice-pw", login.pwdEdit.getText().toString());

		// the last server, the one the start fills, is deleted; the form keeps the other
		deleteRow(login.serverEdit.getAdapter(), 0, list, false);
		// The cancelled delete left both entries.
		assertEquals(2, login.serverEdit.getAdapter().getCount());
		// Row 0 is the bare address; confirming removes it while the field keeps the :443 address
		// it was showing.
		deleteRow(login.serverEdit.getAdapter(), 0, list, true);
		assertEquals("127.0.0.1:443", login.serverEdit.getText().toString());

		// the next start fills neither the deleted server nor its account; the other one's stays
		Login again = (Login) JobSupport.startApp();
		assertEquals(Arrays.asList("127.0.0.1:443"), items(again.serverEdit.getAdapter()));
		assertEquals("", again.serverEdit.getText().toString());
		assertEquals("", again.nameEdit.getText().toString());
		again.serverEdit.showDropDown();
		ShadowLooper.idleMainLooper();
		ListView left = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
		// The remaining row still brings back its password, so deleting one server left the
		// other's saved account alone.
		left.performItemClick(left.getAdapter().getView(0, null, left), 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals("alice-pw", again.pwdEdit.getText().toString());
	}

	// ---- J5, J6 (Login's panel) ----

	@Test
	public void certificateDownloadedInThePanelPickedAndLoggedInWithItsPinThenDeleted() throws Exception {
		Login login = (Login) JobSupport.startApp();
		// Switches the form to certificate log-in.
		login.findViewById(R.id.btn_sw_login).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue("certificate form", login.certServerEdit.isShown());
		login.certServerEdit.setText("127.0.0.1");
		View drop = login.findViewById(R.id.drop_certificate);
		drop.performClick();
		// The popup's ListView puts the "add a certificate" header at position 0, ahead of the
		// certificate rows, which certAccountAdapter holds without the header.
		ListView list = (ListView) login.downloadPopup.getContentView();
		assertTrue(login.downloadPopup.isShowing());
		assertEquals(0, login.certAccountAdapter.getCount());
		// the list's header: add a certificate
		TextView add = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals(login.getString(R.string.LOGIN_CERTIFICATE_ADD), add.getText().toString());
		// The header opens the download panel with the certificate form's server already filled
		// in.
		add.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("127.0.0.1", login.downloadServerEdit.getText().toString());
		login.downloadNameEdit.setText("alice");
		login.downloadPwdEdit.setText("wrong");
		login.downloadButton.performClick();
		// A wrong password gets the server's BAD_LOGIN message and no certificate.
		LoginFlowTest.assertToast(StandInServer.get().message(StandInServer.BAD_LOGIN));
		login.downloadPwdEdit.setText("alice-pw");
		login.downloadButton.performClick();
		// The certificate field shows the user's name once the download ends; its tag then holds
		// the saved file's path.
		JobSupport.waitFor(() -> "alice".equals(login.certificateEdit.getText().toString()));
		String path = (String) login.certificateEdit.getTag();
		assertTrue("certificate file", new File(path).isFile());

		// pick it from the drop-down
		login.certificateEdit.setText("");
		drop.performClick();
		assertEquals(Arrays.asList("alice"), items(login.certAccountAdapter));
		// Position 1 is the first certificate, one past the header at 0.
		list.performItemClick(null, 1, 0);
		assertEquals("alice", login.certificateEdit.getText().toString());
		// The pick restores the same file path as the tag.
		assertEquals(path, login.certificateEdit.getTag());
		login.pinEdit.setText("0000");
		login.loginButton.performClick();
		// A wrong PIN gets the server's BAD_PIN message; the right one reaches the main screen.
		LoginFlowTest.assertToast(StandInServer.get().message(StandInServer.BAD_PIN));
		login.pinEdit.setText("1111");
		login.loginButton.performClick();
		LoginFlowTest.assertMain(login);

		// the next start opens in certificate mode on it; deleting it removes the file
		Login again = (Login) JobSupport.startApp();
		assertEquals("alice", again.certificateEdit.getText().toString());
		again.findViewById(R.id.drop_certificate).performClick();
		// Here the rows come from certAccountAdapter itself, so row 0 is the certificate.
		deleteRow(again.certAccountAdapter, 0, (ListView) again.downloadPopup.getContentView(), true);
		assertFalse(new File(path).exists());
		assertEquals(0, again.certAccountAdapter.getCount());
		// Deleting the certificate that was filled in also clears the field.
		assertEquals("", again.certificateEdit.getText().toString());
	}

	// ---- J6 (the screen) ----

	@Test
	public void downloadCertificateScreenFetchesTheCertificate() throws Exception {
		// The "server" extra fills the screen's server field.
		Activity screen = Start.open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				DownLoadCertificate.class).putExtra("server", "127.0.0.1"));
		assertEquals("127.0.0.1", ((EditText) screen.findViewById(R.id.et_server)).getText().toString());
		((EditText) screen.findViewById(R.id.et_name)).setText("alice");
		screen.findViewById(R.id.btn_download).performClick();
		// A name without a password is refused before any request.
		LoginFlowTest.assertToast(screen.getString(R.string.account_password_empty));
		((EditText) screen.findViewById(R.id.et_pwd)).setText("alice-pw");
		screen.findViewById(R.id.btn_download).performClick();
		// The screen finishes with RESULT_OK and a "path" extra naming the downloaded file.
		JobSupport.waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		File cert = new File(shadowOf(screen).getResultIntent().getStringExtra("path"));
		assertTrue(cert.isFile());
		// The file's text names the user it was issued for.
		assertTrue(new String(Files.readAllBytes(cert.toPath())).contains("user=alice"));

		// the next time the screen lists the saved server: a pick fills the field, a delete removes it
		DownLoadCertificate next = (DownLoadCertificate) Start.open(new Intent(screen, DownLoadCertificate.class));
		// The saved server list comes from the earlier download on this screen.
		next.findViewById(R.id.drop_server).performClick();
		ListView list = (ListView) next.popupWindow.getContentView();
		assertEquals(Arrays.asList("127.0.0.1"), items(list.getAdapter()));
		list.performItemClick(null, 0, 0);
		assertEquals("127.0.0.1", next.serverEdit.getText().toString());
		next.findViewById(R.id.drop_server).performClick();
		// Confirms the delete of the only saved server, which empties both the list and the server
		// field.
		deleteRow(list.getAdapter(), 0, list, true);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", next.serverEdit.getText().toString());
	}

	// ---- J14 ----

	@Test
	public void aboutPanelAndAboutScreenShowTheVersion() throws Exception {
		Login login = (Login) JobSupport.startApp();
		// The version the About views must show comes from the package manager, not from a
		// constant.
		String version = login.getPackageManager().getPackageInfo(login.getPackageName(), 0).versionName;
		login.findViewById(R.id.btn_about).performClick();
		ShadowLooper.idleMainLooper();
		TextView shown = (TextView) login.aboutFrame.findViewById(R.id.soft_vs);
		assertTrue(login.aboutFrame.isShown());
		assertTrue(shown.getText() + " lacks " + version, shown.getText().toString().contains(version));
		login.aboutFrame.findViewById(R.id.btn_close).performClick();
		ShadowLooper.idleMainLooper();
		// The close button hides the About panel in place; the Login screen stays.
		assertFalse(login.aboutFrame.isShown());

		Activity about = Start.open(new Intent(login, About.class));
		String text = ((TextView) about.findViewById(R.id.soft_vs)).getText().toString();
		assertTrue(text + " lacks " + version, text.contains(version));
		about.findViewById(R.id.btn_back).performClick();
		// The back button finishes the About screen.
		assertTrue(about.isFinishing());
	}

	// ---- J15 ----

	@Test
	public void shareFromAnotherAppUploadsIntoTheChosenCloudFolder() throws Exception {
		// The shared file lives under the app's cache directory so Uri.fromFile gives a readable
		// file path.
		File dir = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "shared");
		dir.mkdirs();
		File photo = new File(dir, "share-photo.jpg");
		Files.write(photo.toPath(), "a photo".getBytes());
		File box = StandInServer.get().boxRoot("alice");
		// Removes any earlier upload so the length check below can only pass on this run's upload.
		new File(box, photo.getName()).delete();

		// shared before log-in: the share waits for the main screen
		Intent send = new Intent(Intent.ACTION_SEND).setClass(org.robolectric.RuntimeEnvironment.getApplication(), Login.class)
				.setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
		Activity login = Start.open(send);
		// Idles three seconds, as startApp does, so the form is in after the logo's animation.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		JobSupport.logIn(login, "127.0.0.1", "alice", "alice-pw");
		Intent mainIntent = LoginFlowTest.started(login);
		ICab main = Robolectric.buildActivity(ICab.class, mainIntent).setup().visible().get();
		ShadowLooper.idleMainLooper();
		// With a share pending, the main screen goes straight on to ShareVideo.
		Intent shareIntent = LoginFlowTest.started(main);
		assertEquals(ShareVideo.class.getName(), shareIntent.getComponent().getClassName());
		ShareVideo share = Robolectric.buildActivity(ShareVideo.class, shareIntent).setup().visible().get();
		ListView files = (ListView) share.findViewById(R.id.mylistView);
		assertEquals(1, files.getAdapter().getCount());

		share.findViewById(R.id.path).performClick();
		Intent choose = shadowOf(share).getNextStartedActivity();
		assertEquals(Copy.class.getName(), choose.getComponent().getClassName());
		// The path control starts Copy to choose a folder; answering with "/" picks the cloud
		// root.
		shadowOf(share).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("path", "/"));
		share.findViewById(R.id.btn_upload).performClick();
		File uploaded = new File(box, photo.getName());
		// Waits up to about five seconds until the uploaded copy has as many bytes as the source.
		JobSupport.waitFor(() -> uploaded.length() == photo.length());
		assertTrue("uploaded", uploaded.isFile());
		assertEquals("a photo", new String(Files.readAllBytes(uploaded.toPath())));

		// shared while logged in: straight to the share screen, all the files listed
		File video = new File(dir, "share-video.mp4");
		Files.write(video.toPath(), "a video".getBytes());
		Intent many = new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(login, Login.class).setType("*/*")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						new ArrayList<>(Arrays.asList(Uri.fromFile(photo), Uri.fromFile(video))));
		// Already logged in, so Login forwards the multiple share straight to ShareVideo with both
		// files.
		Activity second = Start.open(many);
		Intent direct = shadowOf(second).getNextStartedActivity();
		assertEquals(ShareVideo.class.getName(), direct.getComponent().getClassName());
		ShareVideo listed = Robolectric.buildActivity(ShareVideo.class, direct).setup().get();
		assertEquals(2, ((ListView) listed.findViewById(R.id.mylistView)).getAdapter().getCount());

		// a provider that names no file: nothing to upload, the form stays
		Intent noPath = new Intent(Intent.ACTION_SEND).setClass(login, Login.class).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media.standin/images/1"));
		// A content URI that names no file starts no screen.
		assertEquals(null, shadowOf(Start.open(noPath)).getNextStartedActivity());
	}
}
