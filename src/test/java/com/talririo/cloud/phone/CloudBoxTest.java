package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import unnamed.AppInfo;
import unnamed.FileInfo;

/** J22-J28, J31: alice's cloud box and her downloaded files, from the main screen's side menu. */
@RunWith(RobolectricTestRunner.class)
public class CloudBoxTest {

	/**
	 * Browses into a cloud folder and back, and checks that a pull-to-refresh picks up a file
	 * written on the server after the folder was listed.
	 */
	@Test
	public void browseFoldersGoBackAndRefresh() throws Exception {
		// Files written under this directory appear in the user's cloud listing, so the test sets
		// up server content with plain file I/O.
		File box = StandInServer.get().boxRoot("alice");
		File docs = new File(box, "docs");
		docs.mkdirs();
		// Removes a leftover later.txt from an earlier failed run, so the folder first lists only
		// report.txt.
		new File(docs, "later.txt").delete();
		Files.write(new File(docs, "report.txt").toPath(), "hello".getBytes());
		ICab cab = openBox();
		assertEquals(cab.getString(R.string.IBOXCLOUD_EDITABLE_DROPBOX), cab.titleText.getText().toString());
		assertTrue(names(cab.iboxListView).toString(), names(cab.iboxListView).contains("docs"));
		open(cab.iboxListView, "docs");
		assertEquals("docs", cab.titleText.getText().toString());
		assertEquals(List.of("report.txt"), names(cab.iboxListView));
		// pull to refresh shows a file added meanwhile; a short pull while it loads leaves it loading
		Files.write(new File(docs, "later.txt").toPath(), "x".getBytes());
		// The short pull runs inside changeAndSettle, so the reload started by the preceding full
		// drag is still waited on after the loading-state assertion.
		changeAndSettle(cab.iboxListView, () -> {
			drag(cab.iboxListView);
			long t = android.os.SystemClock.uptimeMillis();
			// Each pair is {action, y}, with 0, 2 and 1 being ACTION_DOWN, ACTION_MOVE and
			// ACTION_UP; the finger travels from y=10 to y=40, only 30 pixels.
			for (int[] e : new int[][] { { 0, 10 }, { 2, 40 }, { 1, 40 } }) {
				cab.iboxListView.onTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
			}
			assertEquals(com.talririo.cloud.phone.view.RefreshListView.STATE_LOADING, com.talririo.cloud.phone.view.RefreshListView.getState(cab.iboxListView));
		});
		// Both files are expected in name order, so later.txt comes before report.txt.
		assertEquals(List.of("later.txt", "report.txt"), names(cab.iboxListView));
		back(cab, cab.iboxListView);
		assertEquals(cab.getString(R.string.IBOXCLOUD_EDITABLE_DROPBOX), cab.titleText.getText().toString());
		assertTrue(names(cab.iboxListView).contains("docs"));
		new File(docs, "later.txt").delete();
	}

	@Test
	public void shareWithAGroupShowsInTheShareFoldersAndCancels() throws Exception {
		// A second account shares a file with group 10, so the first user's share folders have a
		// foreign entry to open.
		StandInServer server = StandInServer.get();
		Files.write(new File(server.boxRoot("alice"), "plan.txt").toPath(), "plan".getBytes());
		Files.write(new File(server.boxRoot("bob"), "bobfile.txt").toPath(), "bob".getBytes());
		StandInServer.Session bob = server.login("127.0.0.1", "bob", "bob-pw");
		assertEquals(StandInServer.OK, server.share(bob, "/bobfile.txt", 3, 10));
		ICab cab = openBox();
		// another user's share, in the share folders
		open(cab.iboxListView, CloudFileManagerNames.SHARED);
		assertTrue(names(cab.iboxListView).toString(), names(cab.iboxListView).contains(CloudFileManagerNames.MINE));
		open(cab.iboxListView, "bob" + CloudFileManagerNames.OF_WHOSE);
		assertEquals(List.of("bobfile.txt"), names(cab.iboxListView));
		back(cab, cab.iboxListView);
		// Two backs are needed: one out of the other user's folder and one out of the share
		// folders, back to the root where plan.txt lives.
		back(cab, cab.iboxListView);
		// share plan.txt with the group Sales (10): bob sees it
		menuAction(cab, cab.iboxListView, "plan.txt", R.id.share);
		ListView groups = (ListView) cab.sharePopup.getContentView();
		// Finds the index of the group whose Bid is 10; the loop has no break, so the last match
		// wins, and the index stays -1 when no group matches.
		int sales = -1;
		for (int i = 0; i < ICab.getShareGroups().size(); i++) {
			if (((jni.talririo.com.IboxShare) ICab.getShareGroups().get(i)).Bid == 10) {
				sales = i;
			}
		}
		click(groups, sales);
		String ok = String.format(cab.getString(R.string.SHARE_SUCCEED), "plan.txt");
		// The share result arrives after the click returns, so the test polls until the success
		// toast text appears.
		JobSupport.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ok, ShadowToast.getTextOfLatestToast());
		// The other account's share listing must now hold an entry whose first field is the
		// sharing user's name.
		assertTrue(server.listing(bob, "/" + CloudFileManagerNames.SHARED).stream().anyMatch(e -> e[0].equals("alice")));
		// cancel it from the own shares
		open(cab.iboxListView, CloudFileManagerNames.SHARED);
		open(cab.iboxListView, CloudFileManagerNames.MINE);
		assertEquals(List.of("plan.txt"), names(cab.iboxListView));
		// The same share menu item, used on a file in the user's own shares, cancels the share
		// instead of opening the group list.
		menuAction(cab, cab.iboxListView, "plan.txt", R.id.share);
		String cancelled = String.format(cab.getString(R.string.SHARE_CANCEL_SUC), "plan.txt");
		JobSupport.waitFor(() -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(cancelled, ShadowToast.getTextOfLatestToast());
		// Passes either when the share folder is empty or when no entry from the sharing user
		// remains.
		assertTrue(server.listing(bob, "/" + CloudFileManagerNames.SHARED).isEmpty() || server.listing(bob, "/" + CloudFileManagerNames.SHARED).stream().noneMatch(e -> e[0].equals("alice")));
		server.share(bob, "/bobfile.txt", 0, 0);
		new File(server.boxRoot("alice"), "plan.txt").delete();
	}

	@Test
	public void browseDownloadedFiles() throws Exception {
		ICab cab = openBox();
		// The local page lists this static directory; a folder made here after login shows once
		// the page is opened.
		File local = new File(unnamed.CloudFileManager.currentDir);
		File music = new File(local, "music");
		music.mkdirs();
		Files.write(new File(music, "song.mp3").toPath(), "la".getBytes());
		// Switches to the downloaded-files page; settle then waits for that page's own list rather
		// than the cloud list.
		cab.findViewById(R.id.btn_local).performClick();
		settle(cab.localListView);
		assertEquals(cab.getString(R.string.IBOXCLOUD_LOCAL), cab.titleText.getText().toString());
		open(cab.localListView, "music");
		assertEquals("music", cab.titleText.getText().toString());
		assertEquals(List.of("song.mp3"), names(cab.localListView));
		back(cab, cab.localListView);
		assertEquals(cab.getString(R.string.IBOXCLOUD_LOCAL), cab.titleText.getText().toString());
		assertTrue(names(cab.localListView).contains("music"));
		// Deletes recursively, because the folder still holds song.mp3.
		StandInServerFiles.delete(music);
	}

	@Test
	public void newFolderInTheCloudAndLocallyRefusesBadNames() throws Exception {
		// A docs folder must exist on the server, so that confirming the name docs later triggers
		// the name-exists toast.
		new File(StandInServer.get().boxRoot("alice"), "docs").mkdirs();
		ICab cab = openBox();
		// The nanoTime suffix gives each run a fresh folder name, so leftovers from earlier runs
		// cannot collide with it.
		String name = "new" + System.nanoTime();
		cab.addButton.performClick();
		IboxCreateNew create = started(cab, IboxCreateNew.class);
		// The add button on the cloud page starts the create screen with type 0.
		assertEquals(0, create.getIntent().getIntExtra("type", -1));
		// A name containing a colon is refused with a toast, and the create screen stays open for
		// another try.
		confirm(create, "a:b");
		assertEquals(cab.getString(R.string.IBOX_FILENAME_INVALID), ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());
		confirm(create, "docs");
		assertEquals(cab.getString(R.string.ERR_IBOX_FIELNAMEEXIST, "docs"), ShadowToast.getTextOfLatestToast());
		final IboxCreateNew cloudCreate = create;
		// A successful create reloads the cloud list, so the confirm is wrapped to wait for that
		// reload before checking the new row.
		changeAndSettle(cab.iboxListView, () -> confirm(cloudCreate, name));
		assertTrue(create.isFinishing());
		File cloud = new File(StandInServer.get().boxRoot("alice"), name);
		assertTrue(cloud.isDirectory());
		assertTrue(names(cab.iboxListView).contains(name));
		// a name freed on the server since its folder was listed is free again, the folder empty now
		File photos = new File(cloud, "photos");
		photos.mkdirs();
		// The pull refreshes the root so the new folder's row is current before it is opened and
		// its listing containing photos is cached.
		pull(cab.iboxListView);
		open(cab.iboxListView, name);
		back(cab, cab.iboxListView);
		photos.delete();
		click(cab.iboxListView, position(cab.iboxListView, name));
		// Waits until the folder's cached listing has been fetched again and is now empty, proving
		// the reopen went back to the server.
		JobSupport.waitFor(() -> unnamed.CloudFileManager.getCachedList("/" + name) != null
				&& unnamed.CloudFileManager.getCachedList("/" + name).length() == 0);
		// the loader caches the listing on its thread before the page has taken its messages
		JobSupport.waitFor(() -> names(cab.iboxListView).isEmpty());
		assertEquals(List.of(), names(cab.iboxListView));
		cab.addButton.performClick();
		IboxCreateNew again = started(cab, IboxCreateNew.class);
		// Creating photos must now succeed, so the name check uses the fresh empty listing and not
		// the earlier cached one that held photos.
		changeAndSettle(cab.iboxListView, () -> confirm(again, "photos"));
		assertTrue(again.isFinishing());
		assertTrue(photos.isDirectory());
		back(cab, cab.iboxListView);
		// a local folder, from the downloaded files' page
		cab.findViewById(R.id.btn_local).performClick();
		settle(cab.localListView);
		cab.localAddButton.performClick();
		create = started(cab, IboxCreateNew.class);
		// The local create screen refuses a name beginning with a dot.
		confirm(create, ".hidden");
		assertEquals(cab.getString(R.string.IBOX_FILENAME_INVALID), ShadowToast.getTextOfLatestToast());
		final IboxCreateNew localCreate = create;
		changeAndSettle(cab.localListView, () -> confirm(localCreate, name));
		assertTrue(create.isFinishing());
		// The local folder lands directly under the download directory, because the local page is
		// still at its top level.
		File local = new File(unnamed.CloudFileManager.currentDir, name);
		assertTrue(local.isDirectory());
		assertTrue(names(cab.localListView).contains(name));
		StandInServerFiles.delete(cloud);
		local.delete();
	}

	/**
	 * Renames a cloud file through its row menu, then moves it with the Copy screen, checking both
	 * the server disk and the list each time.
	 */
	@Test
	public void renameThenMoveIntoAFolder() throws Exception {
		File box = StandInServer.get().boxRoot("alice");
		String n = "f" + System.nanoTime();
		File dest = new File(box, n + "dest");
		dest.mkdirs();
		Files.write(new File(box, n + ".txt").toPath(), "x".getBytes());
		ICab cab = openBox();
		menuAction(cab, cab.iboxListView, n + ".txt", R.id.rename);
		IboxCreateNew rename = started(cab, IboxCreateNew.class);
		changeAndSettle(cab.iboxListView, () -> confirm(rename, n + "b.txt"));
		assertTrue(rename.isFinishing());
		assertTrue(new File(box, n + "b.txt").isFile());
		assertTrue(!new File(box, n + ".txt").exists());
		assertTrue(names(cab.iboxListView).contains(n + "b.txt"));
		menuAction(cab, cab.iboxListView, n + "b.txt", R.id.move);
		Copy copy = started(cab, Copy.class);
		settle(copy.listView);
		// not into the folder it is in
		copy.findViewById(R.id.btn_sure).performClick();
		assertEquals(cab.getString(R.string.PATH_INVALID), ShadowToast.getTextOfLatestToast());
		assertTrue(!copy.isFinishing());
		open(copy.listView, dest.getName());
		// The move reloads the cloud list behind the Copy screen, so the wait is on the main
		// screen's list.
		changeAndSettle(cab.iboxListView, () -> copy.findViewById(R.id.btn_sure).performClick());
		assertTrue(copy.isFinishing());
		assertTrue(new File(dest, n + "b.txt").isFile());
		assertTrue(!new File(box, n + "b.txt").exists());
		assertTrue(!names(cab.iboxListView).contains(n + "b.txt"));
		StandInServerFiles.delete(dest);
	}

	/**
	 * In edit mode, btnCreate opens the Copy screen for the selected files, and btnRemove deletes
	 * every selected file after a dialog confirmation.
	 */
	@Test
	public void copyAndDeleteSeveralInEditMode() throws Exception {
		File box = StandInServer.get().boxRoot("alice");
		String n = "e" + System.nanoTime();
		File dest = new File(box, n + "dest");
		dest.mkdirs();
		Files.write(new File(box, n + "1.txt").toPath(), "1".getBytes());
		Files.write(new File(box, n + "2.txt").toPath(), "2".getBytes());
		ICab cab = openBox();
		editSelect(cab, cab.iboxListView, n + "1.txt");
		cab.btnCreate.performClick();
		Copy copy = started(cab, Copy.class);
		settle(copy.listView);
		open(copy.listView, dest.getName());
		changeAndSettle(cab.iboxListView, () -> copy.findViewById(R.id.btn_sure).performClick());
		assertTrue(copy.isFinishing());
		assertTrue(new File(dest, n + "1.txt").isFile());
		// A copy leaves the source in place, unlike the move in the previous test.
		assertTrue(new File(box, n + "1.txt").isFile());
		// delete both files at once
		editSelect(cab, cab.iboxListView, n + "1.txt", n + "2.txt");
		cab.btnRemove.performClick();
		ShadowLooper.idleMainLooper();
		cab.viewDialog.findViewById(R.id.btn_del).performClick();
		// Polls both the disk and the list for the second file; the assertions after this recheck
		// both files.
		JobSupport.waitFor(() -> !new File(box, n + "2.txt").exists() && !names(cab.iboxListView).contains(n + "2.txt"));
		assertTrue(!new File(box, n + "1.txt").exists());
		assertTrue(!new File(box, n + "2.txt").exists());
		assertTrue(!names(cab.iboxListView).contains(n + "1.txt"));
		StandInServerFiles.delete(dest);
		// on the Local page, a file is copied into a local folder and stays where it was
		File local = new File(unnamed.CloudFileManager.currentDir);
		File into = new File(local, n + "into");
		into.mkdirs();
		Files.write(new File(local, n + ".txt").toPath(), "loc".getBytes());
		cab.findViewById(R.id.btn_local).performClick();
		settle(cab.localListView);
		editSelect(cab, cab.localListView, n + ".txt");
		cab.btnCreate.performClick();
		Copy localCopy = started(cab, Copy.class);
		settle(localCopy.listView);
		open(localCopy.listView, into.getName());
		// The click is not wrapped in changeAndSettle; the test waits for the Copy screen to
		// finish instead, then checks the copied bytes.
		localCopy.findViewById(R.id.btn_sure).performClick();
		JobSupport.waitFor(localCopy::isFinishing);
		assertTrue(localCopy.isFinishing());
		assertEquals("loc", new String(Files.readAllBytes(new File(into, n + ".txt").toPath())));
		assertTrue(new File(local, n + ".txt").isFile());
		StandInServerFiles.delete(into);
		new File(local, n + ".txt").delete();
	}

	/**
	 * Native graphics mode makes the decoded PNGs report their real 8x6 size in the viewer's
	 * bitmap.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void openImagesAudioVideoAndOtherFiles() throws Exception {
		File pics = new File(StandInServer.get().boxRoot("alice"), "media");
		pics.mkdirs();
		for (String name : new String[] { "a.png", "b.png" }) {
			// Writes two 8x6 RGB PNGs, so the viewer has two images to page through.
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(pics, name));
		}
		Files.write(new File(pics, "tune.mp3").toPath(), "tune-bytes".getBytes());
		Files.write(new File(pics, "clip.mp4").toPath(), "clip".getBytes());
		Files.write(new File(pics, "memo.doc").toPath(), "memo".getBytes());
		ICab cab = openBox();
		open(cab.iboxListView, "media");
		// an image: the viewer pages through the folder's images
		click(cab.iboxListView, position(cab.iboxListView, "a.png"));
		// The viewer title is the name followed by (position/count) among the folder's images, so
		// a.png as the first of two reads (1/2).
		com.talririo.ui.ImageViewActivity viewer = started(cab, com.talririo.ui.ImageViewActivity.class);
		assertEquals("a.png (1/2)", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
		// The progress view is hidden once the image has loaded; only then does the ImageView hold
		// a drawable.
		JobSupport.waitFor(() -> !viewer.findViewById(R.id.progress).isShown());
		android.graphics.drawable.Drawable shown = ((android.widget.ImageView) viewer.findViewById(R.id.image)).getDrawable();
		assertNotNull("image not shown", shown);
		android.graphics.Bitmap picture = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
		assertEquals("8x6", picture.getWidth() + "x" + picture.getHeight());
		// audio by its link, which serves the file
		click(cab.iboxListView, position(cab.iboxListView, "tune.mp3"));
		// Audio opens through an external ACTION_VIEW intent rather than an app screen; its data
		// URL is opened and must return the file's exact bytes.
		android.content.Intent audio = org.robolectric.Shadows.shadowOf(cab).getNextStartedActivity();
		assertEquals(android.content.Intent.ACTION_VIEW, audio.getAction());
		assertEquals("audio/*", audio.getType());
		try (java.io.InputStream in = new java.net.URL(audio.getDataString()).openStream()) {
			assertEquals("tune-bytes", new String(in.readAllBytes()));
		}
		click(cab.iboxListView, position(cab.iboxListView, "clip.mp4"));
		assertEquals("video/*", org.robolectric.Shadows.shadowOf(cab).getNextStartedActivity().getType());
		// another kind opens inside a remote session
		click(cab.iboxListView, position(cab.iboxListView, "memo.doc"));
		// A file of another kind starts the remote display screen; the test then polls the stub
		// remote desktops for a window titled with the file's name.
		ICabDisplay display = started(cab, ICabDisplay.class);
		JobSupport.waitFor(() -> windowOpen("memo.doc"));
		assertTrue("memo.doc not opened on the remote desktop", windowOpen("memo.doc"));
		display.finish();
		StandInServerFiles.delete(pics);
	}

	/**
	 * Scans every stub remote desktop for a window with the exact title, looping over an array
	 * copy of each window collection rather than the collection itself.
	 */
	static boolean windowOpen(String title) {
		for (stubs.RemoteDesktop desk : stubs.RemoteDesktop.all()) {
			for (stubs.RemoteDesktop.Window w : desk.windows.toArray(new stubs.RemoteDesktop.Window[0])) {
				if (w.title.equals(title)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The fav menu item toggles: the first use adds the file with an ADD_FAV toast, the second
	 * removes it with REMOVE_FAV.
	 */
	@Test
	public void favouritesAddRemoveAndThePage() throws Exception {
		String name = "fav" + System.nanoTime() + ".txt";
		File file = new File(StandInServer.get().boxRoot("alice"), name);
		Files.write(file.toPath(), "f".getBytes());
		ICab cab = openBox();
		menuAction(cab, cab.iboxListView, name, R.id.fav);
		// Checked right away because menuAction has already idled the main looper.
		assertEquals(cab.getString(R.string.ADD_FAV), ShadowToast.getTextOfLatestToast());
		cab.findViewById(R.id.btn_fav).performClick();
		// Runs the posted page switch so the title and the favourites list are current.
		ShadowLooper.idleMainLooper();
		assertEquals(cab.getString(R.string.IBOXCLOUD_COLLEDTION), cab.titleText.getText().toString());
		assertTrue(names(cab.favListView).contains(name));
		cab.findViewById(R.id.btn_ibox).performClick();
		ShadowLooper.idleMainLooper();
		menuAction(cab, cab.iboxListView, name, R.id.fav);
		assertEquals(cab.getString(R.string.REMOVE_FAV), ShadowToast.getTextOfLatestToast());
		cab.findViewById(R.id.btn_fav).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(!names(cab.favListView).contains(name));
		// added again, then removed on the favourites page in edit mode
		cab.findViewById(R.id.btn_ibox).performClick();
		// No looper idle is needed before menuAction, since menuAction idles the looper itself
		// before it looks for the popup.
		menuAction(cab, cab.iboxListView, name, R.id.fav);
		cab.findViewById(R.id.btn_fav).performClick();
		ShadowLooper.idleMainLooper();
		editSelect(cab, cab.favListView, name);
		cab.btnRemove.performClick();
		ShadowLooper.idleMainLooper();
		cab.viewDialog.findViewById(R.id.btn_del).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(!names(cab.favListView).contains(name));
		// Deleting in edit mode on the favourites page removes only the favourite entry, not the
		// file on the server.
		assertTrue("the cloud file itself stays", file.isFile());
		file.delete();
	}

	@Test
	public void searchTheCloudBoxAndTheLocalFiles() throws Exception {
		String k = "needle" + System.nanoTime();
		File box = StandInServer.get().boxRoot("alice");
		File dir = new File(box, k + "dir");
		dir.mkdirs();
		Files.write(new File(dir, "x.txt").toPath(), "x".getBytes());
		Files.write(new File(dir, "in-" + k + ".txt").toPath(), "y".getBytes());
		ICab cab = openBox();
		// A local file inside a subfolder, so the local search has to walk folders to find it.
		File localFile = new File(unnamed.CloudFileManager.currentDir, "loc/" + k + "-l.txt");
		localFile.getParentFile().mkdirs();
		Files.write(localFile.toPath(), "l".getBytes());
		ListView results = search(cab, cab.iboxPage, k);
		// The cloud search matches names containing the key, so it returns the folder and the
		// nested file as paths from the box root, and not x.txt.
		assertEquals(List.of(k + "dir", k + "dir/in-" + k + ".txt"), names(results));
		// a folder found opens on the cloud page
		final ListView found = results;
		// Tapping a folder result closes the search dialog and opens that folder on the cloud
		// page, which reloads its list.
		changeAndSettle(cab.iboxListView, () -> click(found, position(found, k + "dir")));
		assertTrue(!cab.searchDialog.isShowing());
		assertEquals(List.of("in-" + k + ".txt", "x.txt"), names(cab.iboxListView));
		assertEquals(k + "dir", cab.titleText.getText().toString());
		// the local files, searched through their folders
		cab.findViewById(R.id.btn_local).performClick();
		settle(cab.localListView);
		// Local results show the bare file name, without its folder.
		results = search(cab, cab.localContent, k);
		assertEquals(List.of(k + "-l.txt"), names(results));
		// a new search cancels the one still running: it delivers no more files
		Files.write(new File(localFile.getParentFile(), k + "-m.txt").toPath(), "m".getBytes());
		// delivered[0] counts items and delivered[1] counts ends across both searches; the -m file
		// written just before gives the first search a second match it must never deliver.
		int[] delivered = { 0, 0 };
		unnamed.CloudFileManager.startListing(k, new unnamed.FileListener() {
			public void onStart(int taskId) {
			}
			public void onItem(int taskId, com.talririo.cloud.phone.entity.IboxFile file) {
				// The post-increment makes this true only on the first item, so exactly one second
				// search is started, from inside the first one's callback.
				if (delivered[0]++ == 0) {
					// a search that finds nothing; only its end is counted
					unnamed.CloudFileManager.startListing("none" + k, this, true);
				}
			}
			public void onEnd(int taskId) {
				delivered[1]++;
			}
		}, true);
		// Both searches still report their end, the cancelled one included; a single delivered
		// item then shows the -m file never arrived.
		JobSupport.waitFor(() -> delivered[1] == 2);
		assertEquals(1, delivered[0]);
		StandInServerFiles.delete(dir);
		StandInServerFiles.delete(localFile.getParentFile());
	}

	/** A touch on the page's search field, the words typed, the keyboard's search key; the results. */
	static ListView search(ICab cab, View page, String words) throws InterruptedException {
		// A touch down and up on the page's search field opens the search dialog rather than
		// typing into the field itself.
		View field = page.findViewById(R.id.search).findViewById(R.id.et_search);
		long t = android.os.SystemClock.uptimeMillis();
		field.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		field.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		ShadowLooper.idleMainLooper();
		assertTrue("no search dialog", cab.searchDialog.isShowing());
		android.widget.EditText edit = (android.widget.EditText) cab.searchDialog.findViewById(R.id.et_search);
		edit.setText(words);
		ListView results = (ListView) cab.searchDialog.findViewById(R.id.listView);
		// Sending IME_ACTION_SEARCH starts the search, and the wrapper waits until the results
		// list has changed and settled.
		changeAndSettle(results, () -> edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH));
		return results;
	}

	/** The edit button, then a tap on each named row. */
	static void editSelect(ICab cab, ListView list, String... names) {
		// The right button enters edit mode; looper tasks due within 400 ms run before the mode is
		// checked.
		cab.rightButton.performClick();
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue("not in edit mode", cab.editMode);
		for (String name : names) {
			click(list, position(list, name));
		}
		// The selection must hold exactly one entry per name tapped.
		assertEquals(names.length, cab.selectedFiles.size());
	}

	static void confirm(IboxCreateNew create, String name) {
		create.nameEdit.setText(name);
		// Each confirm runs the looper afterwards, so the refusal toast or the finish is visible
		// to the next assertion.
		create.findViewById(R.id.btn_confirm).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** The screen the main screen started last, brought up with the intent it was given. */
	static <T extends android.app.Activity> T started(ICab cab, Class<T> type) {
		// getNextStartedActivity consumes the recorded intent, so a second call without a new
		// start returns null and fails with "nothing started".
		android.content.Intent intent = org.robolectric.Shadows.shadowOf(cab).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds and runs the started screen with the same intent the main screen sent, so extras
		// such as type reach it.
		return org.robolectric.Robolectric.buildActivity(type, intent).setup().get();
	}

	static final class StandInServerFiles {
		static void delete(File f) {
			// Depth-first: children are removed before their directory, since File.delete fails on
			// a non-empty directory; listFiles is null for a plain file.
			File[] children = f.listFiles();
			if (children != null) {
				for (File c : children) {
					delete(c);
				}
			}
			f.delete();
		}
	}

	/** Taps the row's menu button, then an item of the file's action menu. */
	static void menuAction(ICab cab, ListView list, String name, int item) {
		// The row is built through the adapter, so it works even for rows scrolled out of view;
		// its more button opens the shared drop popup.
		int pos = position(list, name);
		View row = list.getAdapter().getView(pos, null, list);
		row.findViewById(R.id.more).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue("no action menu", cab.dropPopup.isShowing());
		View action = cab.dropPopup.getContentView().findViewById(item);
		// Fails if the chosen action is hidden for this file, instead of clicking an invisible
		// item.
		assertEquals(View.VISIBLE, action.getVisibility());
		action.performClick();
		ShadowLooper.idleMainLooper();
	}

	static void open(ListView list, String name) throws InterruptedException {
		// The position is looked up before the click, so a missing name fails at once with the
		// list's names rather than after a wait.
		int position = position(list, name);
		changeAndSettle(list, () -> click(list, position));
	}

	static void back(ICab cab, ListView list) throws InterruptedException {
		changeAndSettle(list, () -> cab.findViewById(R.id.btn_back).performClick());
	}

	/** Does what the user does, waits until the list has been reloaded (cleared), then for its files. */
	static void changeAndSettle(ListView list, Runnable action) throws InterruptedException {
		// The observer is registered before the action runs, so a reload triggered synchronously
		// inside the action is still counted.
		final int[] changes = { 0 };
		android.database.DataSetObserver observer = new android.database.DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		};
		list.getAdapter().registerDataSetObserver(observer);
		action.run();
		JobSupport.waitFor(() -> changes[0] > 0);
		list.getAdapter().unregisterDataSetObserver(observer);
		// A change only shows that the list was cleared or refilled; settle then waits for the new
		// rows to stop changing.
		settle(list);
	}

	static int position(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			// Only IboxFile rows count, so a row of another type never matches a name.
			if (item instanceof IboxFile && ((IboxFile) item).name.equals(name)) {
				return i;
			}
		}
		throw new AssertionError(name + " not in " + names(list));
	}

	/** A finger pulls the list down from its top and lets go. */
	static void pull(ListView list) throws InterruptedException {
		// A full drag wrapped to wait for the refresh it triggers.
		changeAndSettle(list, () -> drag(list));
	}

	static void drag(ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Ten moves, y=60 to y=600 in 60-pixel steps, with event times t+60 to t+600, followed by
		// the lift at t+700.
		for (int y = 60; y <= 600; y += 60) {
			list.onTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.onTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Logs alice in and taps the cloud box's row of the side menu; waits for its root listing. */
	static ICab openBox() throws Exception {
		// as in a new process: the main screens of earlier tests were never destroyed, which
		// clears the static listing cache
		unnamed.CloudFileManager.clearCaches();
		// Clears the static listing cache first; the menu loop that follows has no break, so every
		// side-menu row with the cloud box's type is clicked.
		ICab cab = JobSupport.logInToMain("alice", "alice-pw");
		ListView menu = cab.menuList;
		for (int i = 0; i < menu.getCount(); i++) {
			if (AppInfo.PRODUCT_IBOX.equals(((FileInfo) menu.getItemAtPosition(i)).mimeType)) {
				click(menu, i);
			}
		}
		// The cloud list exists only after its menu row was clicked.
		assertNotNull("no cloud page", cab.iboxListView);
		settle(cab.iboxListView);
		return cab;
	}

	static void click(AdapterView<?> list, int position) {
		// Scrolls the row into view and lets layout run for 20 ms, so the row's child view can be
		// found.
		list.setSelection(position);
		ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// When the row is not laid out, a fresh view from the adapter stands in for the clicked
		// view.
		if (row == null) {
			row = list.getAdapter().getView(position, null, list);
		}
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the list's loading has ended (its adapter holds files and stays still). */
	static void settle(ListView list) throws InterruptedException {
		// last[0] holds the previous row count and last[1] how many polls in a row repeated it;
		// counts 0,3,3,3,3,3 reach last[1]=4 on the sixth poll, and a count of 0 or -1 never
		// settles.
		final int[] last = { -1, 0 };
		JobSupport.waitFor(() -> {
			int n = list.getAdapter() == null ? -1 : names(list).size();
			last[1] = n == last[0] && n > 0 ? last[1] + 1 : 0;
			last[0] = n;
			return last[1] >= 4;
		});
	}

	/** The names of the share folders, as the app reads them. */
	static final class CloudFileManagerNames {
		/**
		 * Read from the app's own constants, so the tests follow whatever names the app gives its
		 * share folders.
		 */
		static final String SHARED = unnamed.CloudFileManager.SHARE_RESOURCE_NAME;
		static final String MINE = unnamed.CloudFileManager.MY_IBOX_SHARE_NAME;
		static final String OF_WHOSE = unnamed.CloudFileManager.SHARE_OF_WHOSE_NAME;
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<>();
		Adapter a = list.getAdapter();
		// Reads the adapter rather than the visible children, so rows off screen are included, and
		// rows that are not IboxFile are skipped.
		for (int i = 0; i < a.getCount(); i++) {
			Object item = a.getItem(i);
			if (item instanceof IboxFile) {
				out.add(((IboxFile) item).name);
			}
		}
		return out;
	}
}
