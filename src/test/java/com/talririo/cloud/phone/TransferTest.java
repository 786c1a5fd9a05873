/*
 * Runs cloud-box upload and download jobs through ICab, Upload, Copy and CameraPreview under
 * Robolectric, with files written straight into StandInServer's folders and into
 * CloudFileManager.currentDir. Each test makes a folder whose name ends in System.nanoTime, so
 * runs do not collide. Each result is handed back to the screen that started its activity with
 * receiveResult, and worker threads are awaited by polling for files and toasts. The helpers at
 * the end lay out the transfer list so its rows and progress bars exist, pick rows by flat
 * position, and step the main looper one task at a time. Files and folders made by a test are
 * deleted at its end.
 */
package com.talririo.cloud.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;
import unnamed.CloudFileManager;

/** J29 upload and J30 download: queue, progress, history, cancel, delete records. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	@Test
	public void uploadPickedFilesIntoTheChosenFolderWithProgressAndHistory() throws Exception {
		String n = "up" + System.nanoTime();
		File picked = new File(Environment.getExternalStorageDirectory(), n + ".bin");
		// 100,000 zero bytes; the bar's maximum is later compared with this length.
		Files.write(picked.toPath(), new byte[100_000]);
		File folder = new File(StandInServer.get().boxRoot("alice"), n);
		folder.mkdirs();
		ICab cab = CloudBoxTest.openBox();
		// The upload menu is opened and the list is visited and left before local-file upload is
		// picked; the Upload screen is started with a plain startActivity.
		cab.findViewById(R.id.btn_upload).performClick();
		ShadowLooper.idleMainLooper();
		cab.findViewById(R.id.btn_list).performClick();
		cab.findViewById(R.id.btn_back).performClick();
		cab.findViewById(R.id.file_upload).performClick();
		Intent toUpload = shadowOf(cab).getNextStartedActivity();
		Upload upload = Robolectric.buildActivity(Upload.class, toUpload).setup().get();
		// Selects the row whose file name matches the file written above.
		for (int i = 0; i < upload.files.size(); i++) {
			if (((IboxFile) upload.files.get(i)).name.equals(picked.getName())) {
				CloudBoxTest.click(upload.listView, i);
			}
		}
		upload.findViewById(R.id.btn_upload).performClick();
		// the cloud folder, chosen on the Copy screen
		Intent toCopy = shadowOf(upload).getNextStartedActivity();
		// Upload asks for the target folder by starting Copy, which is built from that intent and
		// opened at the test's folder.
		Copy copy = Robolectric.buildActivity(Copy.class, toCopy).setup().get();
		CloudBoxTest.settle(copy.listView);
		CloudBoxTest.open(copy.listView, n);
		copy.findViewById(R.id.btn_sure).performClick();
		assertTrue(copy.isFinishing());
		// Copy's result is handed to Upload by hand, and Upload then finishes.
		shadowOf(upload).receiveResult(toCopy, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
		assertTrue(upload.isFinishing());
		// the queue, shown while the file goes up
		cab.findViewById(R.id.btn_list).performClick();
		// The list is shown before Upload's result arrives, so its views exist when the new
		// transfer joins group 0.
		shadowOf(cab).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
		// Group 0 holds queued or running transfers and group 1 the finished history, as the
		// checks after completion show.
		assertEquals(1, cab.uploadGroups.getChildrenCount(0));
		ProgressBar bar = progressOfFirstRow(cab.uploadExpand);
		File sent = new File(folder, picked.getName());
		// Waits until the whole file is on the server before stepping the looper.
		waitForFile(sent, picked.length());
		// seen is {progress, max}; the maximum must equal the file's byte length, so the bar
		// counts bytes.
		int[] seen = runUntilProgress(bar);
		assertEquals((int) picked.length(), seen[1]);
		assertTrue(seen[0] > 0);
		String ok = String.format(cab.getString(R.string.UPLOAD_SUCCEED), picked.getName());
		JobSupport.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ok, ShadowToast.getTextOfLatestToast());
		// Once done, the transfer leaves the queue and appears by name in the history.
		assertEquals(0, cab.uploadGroups.getChildrenCount(0));
		assertTrue(names(cab.uploadGroups.getChildren(1)).contains(picked.getName()));
		picked.delete();
		CloudBoxTest.StandInServerFiles.delete(folder);
	}

	@Test
	public void uploadDownloadedFilesFromEditModeGoesOnAfterAFailure() throws Exception {
		String n = "lu" + System.nanoTime();
		File folder = new File(StandInServer.get().boxRoot("alice"), n);
		folder.mkdirs();
		ICab cab = CloudBoxTest.openBox();
		File gone = new File(CloudFileManager.currentDir, n + "-gone.txt");
		File kept = new File(CloudFileManager.currentDir, n + "-kept.txt");
		Files.write(gone.toPath(), "g".getBytes());
		Files.write(kept.toPath(), "k".getBytes());
		cab.findViewById(R.id.btn_local).performClick();
		CloudBoxTest.settle(cab.localListView);
		// Both local files are selected in edit mode, and the backup button then starts Copy to
		// choose the server folder.
		CloudBoxTest.editSelect(cab, cab.localListView, gone.getName(), kept.getName());
		cab.backupButton.performClick();
		Intent toCopy = shadowOf(cab).getNextStartedActivity();
		Copy copy = Robolectric.buildActivity(Copy.class, toCopy).setup().get();
		CloudBoxTest.settle(copy.listView);
		CloudBoxTest.open(copy.listView, n);
		copy.findViewById(R.id.btn_sure).performClick();
		// the first file disappears before its turn: the server's message, then the next file
		gone.delete();
		// The folder choice is delivered only after gone was deleted, so the uploads start with
		// the first file already missing.
		shadowOf(cab).receiveResult(toCopy, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
		String ok = String.format(cab.getString(R.string.UPLOAD_SUCCEED), kept.getName());
		JobSupport.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(new File(folder, kept.getName()).isFile());
		assertFalse(new File(folder, gone.getName()).exists());
		// The server's not-found message is looked for among every toast shown, not just the
		// latest, because kept's success toast comes after it.
		String notFound = StandInServer.get().message(StandInServer.NOT_FOUND);
		boolean told = false;
		for (android.widget.Toast t : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
			told |= JobSupport.texts(t).contains(notFound);
		}
		assertTrue("no message " + notFound, told);
		// Only kept reaches the history; the failed file adds no record.
		assertEquals(List.of(kept.getName()), names(cab.uploadGroups.getChildren(1)));
		kept.delete();
		CloudBoxTest.StandInServerFiles.delete(folder);
	}

	@Test
	public void downloadToTheLocalFolderCancelQueuedAndDeleteRecords() throws Exception {
		String n = "dl" + System.nanoTime();
		File folder = new File(StandInServer.get().boxRoot("alice"), n);
		folder.mkdirs();
		for (String name : new String[] { "a.txt", "b.txt", "c.txt" }) {
			Files.write(new File(folder, name).toPath(), name.getBytes());
		}
		ICab cab = CloudBoxTest.openBox();
		CloudBoxTest.open(cab.iboxListView, n);
		File local = new File(CloudFileManager.currentDir);
		// The backup menu action on a.txt downloads it into the local folder.
		CloudBoxTest.menuAction(cab, cab.iboxListView, "a.txt", R.id.backup);
		String ok = String.format(cab.getString(R.string.DOWNLOAD_SUCCEED), "a.txt");
		JobSupport.waitFor(() -> ok.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("a.txt", new String(Files.readAllBytes(new File(local, "a.txt").toPath())));
		// the same name again is kept beside it
		CloudBoxTest.menuAction(cab, cab.iboxListView, "a.txt", R.id.backup);
		// The copy saved under the taken name gets the suffix (1) and holds the server file's
		// content.
		JobSupport.waitFor(() -> new File(local, "a(1).txt").isFile());
		assertEquals("a.txt", new String(Files.readAllBytes(new File(local, "a(1).txt").toPath())));
		// b and c queued; while b runs (the stand-in held), c is cancelled from the history
		StandInServer server = StandInServer.get();
		// The server object's lock is held through this block; the test relies on it to keep b's
		// download from finishing while c is removed.
		synchronized (server) {
			CloudBoxTest.editSelect(cab, cab.iboxListView, "b.txt", "c.txt");
			cab.backupButton.performClick();
			// 400 ms idles let taps and panel changes settle without leaving the block.
			ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
			cab.findViewById(R.id.btn_upload).performClick();
			cab.findViewById(R.id.btn_list).performClick();
			cab.downloadTab.performClick();
			ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
			assertEquals(2, cab.downloadGroups.getChildrenCount(0));
			cab.rightButton.performClick();
			ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
			// Flat positions: the queue's group header at 0, b at 1, c at 2.
			clickRow(cab.downloadExpand, 2); // group 0's second file, c
			deleteSelection(cab);
			// Only b is left in the queue.
			assertEquals(List.of("b.txt"), names(cab.downloadGroups.getChildren(0)));
		}
		String okB = String.format(cab.getString(R.string.DOWNLOAD_SUCCEED), "b.txt");
		JobSupport.waitFor(() -> okB.equals(ShadowToast.getTextOfLatestToast()));
		// The sleep and idle give any later download time to run, so a c download that still ran
		// would leave c.txt behind.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertTrue(new File(local, "b.txt").isFile());
		assertFalse("a cancelled download ran", new File(local, "c.txt").exists());
		assertEquals(0, cab.downloadGroups.getChildrenCount(0));
		assertTrue(names(cab.downloadGroups.getChildren(1)).containsAll(List.of("a.txt", "b.txt")));
		// a finished record is deleted from the history
		cab.rightButton.performClick();
		// rightButton is tapped again before a history row is picked for deletion.
		ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
		int records = cab.downloadGroups.getChildrenCount(1);
		// The queue is empty, so its header sits at 0 and the history header at 1; history child i
		// is at flat position 2 + i.
		clickRow(cab.downloadExpand, 2 + cab.downloadGroups.getChildren(1).indexOf(byName(cab.downloadGroups.getChildren(1), "a.txt")));
		deleteSelection(cab);
		assertEquals(records - 1, cab.downloadGroups.getChildrenCount(1));
		assertFalse(names(cab.downloadGroups.getChildren(1)).contains("a.txt"));
		for (String name : new String[] { "a.txt", "a(1).txt", "b.txt" }) {
			new File(local, name).delete();
		}
		CloudBoxTest.StandInServerFiles.delete(folder);
	}

	@Test
	public void uploadAPhotoFromTheCameraScreen() throws Exception {
		// MediaRows is registered under the authority "media", so the camera screen's media-store
		// calls reach it.
		Robolectric.buildContentProvider(MediaRows.class).create("media");
		String n = "cam" + System.nanoTime();
		File folder = new File(StandInServer.get().boxRoot("alice"), n);
		folder.mkdirs();
		ICab cab = CloudBoxTest.openBox();
		cab.findViewById(R.id.btn_upload).performClick();
		ShadowLooper.idleMainLooper();
		cab.findViewById(R.id.btn_camera).performClick();
		Intent toCamera = shadowOf(cab).getNextStartedActivity();
		CameraPreview camera = Robolectric.buildActivity(CameraPreview.class, toCamera).setup().get();
		// the camera app writes the photo where it was asked to, and returns
		Intent capture = shadowOf(camera).getNextStartedActivity();
		// CameraPreview starts an image-capture intent, and the test answers it in place of the
		// camera app.
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// MediaRows.file maps the output URI's last segment to a DCIM path.
		File photo = MediaRows.file((android.net.Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT));
		// An 8×6 black JPEG, written with the host JVM's ImageIO.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
		// The content resolver gets a stream of the photo for that URI, so the app can read it
		// back through the URI.
		shadowOf(camera.getContentResolver()).registerInputStream(capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT),
				new java.io.FileInputStream(photo));
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
		// A RESULT_OK answer makes the use button visible.
		assertEquals(android.view.View.VISIBLE, camera.findViewById(R.id.btn_use).getVisibility());
		// the cloud folder
		camera.findViewById(R.id.path).performClick();
		// The path row starts Copy to choose the server folder, and Copy's result is handed back
		// to the camera screen.
		Intent toCopy = shadowOf(camera).getNextStartedActivity();
		Copy copy = Robolectric.buildActivity(Copy.class, toCopy).setup().get();
		CloudBoxTest.settle(copy.listView);
		CloudBoxTest.open(copy.listView, n);
		copy.findViewById(R.id.btn_sure).performClick();
		shadowOf(camera).receiveResult(toCopy, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
		// Use finishes the camera screen, and its result is handed to ICab, which starts the
		// upload.
		camera.findViewById(R.id.btn_use).performClick();
		assertTrue(camera.isFinishing());
		shadowOf(cab).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		File sent = new File(folder, photo.getName());
		waitForFile(sent, photo.length());
		ShadowLooper.idleMainLooper();
		assertTrue(sent.isFile());
		// The server copy must match the photo's length exactly.
		assertEquals(photo.length(), sent.length());
		photo.delete();
		CloudBoxTest.StandInServerFiles.delete(folder);
	}

	/** The device's media store as the camera screen uses it: new rows name a photo file. */
	public static class MediaRows extends android.content.ContentProvider {
		/**
		 * Maps a row URI to DCIM/IMG_<last segment>.jpg under external storage; query and the test
		 * both use it, so the file written and the path returned agree.
		 */
		static File file(android.net.Uri uri) {
			File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
			dir.mkdirs();
			return new File(dir, "IMG_" + uri.getLastPathSegment() + ".jpg");
		}

		/**
		 * Rows inserted so far; only insert uses it.
		 */
		int rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			// The id is nanoTime mod 1,000,000, times 100, plus the row count; for example, a
			// nanoTime ending in 123456 and the first row give 12345601.
			return android.content.ContentUris.withAppendedId(uri, System.nanoTime() % 1_000_000 * 100 + ++rows);
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			// A one-row cursor whose single _data column holds the file path for the URI, whatever
			// projection or selection was asked for.
			android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { file(uri).getAbsolutePath() });
			return c;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return "image/jpeg";
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static IboxFile byName(List<IboxFile> files, String name) {
		for (IboxFile f : files) {
			if (f.name.equals(name)) {
				return f;
			}
		}
		// The error message names the file that is missing from the list.
		throw new AssertionError(name);
	}

	/** A tap on the row at a flat position of the laid-out list. */
	static void clickRow(ExpandableListView list, int flat) {
		// Lays the list out, scrolls flat to the top, and lays out again so that row gets bound;
		// flat minus the first visible position then gives its child index.
		progressOfFirstRow(list);
		list.setSelection(flat);
		progressOfFirstRow(list);
		android.view.View row = list.getChildAt(flat - list.getFirstVisiblePosition());
		list.performItemClick(row, flat, list.getItemIdAtPosition(flat));
	}

	static void deleteSelection(ICab cab) {
		// Remove opens a dialog, and its delete button removes the selected rows.
		cab.btnRemove.performClick();
		cab.viewDialog.findViewById(R.id.btn_del).performClick();
	}

	static List<String> names(List<IboxFile> files) {
		List<String> out = new ArrayList<>();
		for (IboxFile f : files) {
			out.add(f.name);
		}
		return out;
	}

	/** Lays the queue out (so its first row binds the transfer's progress bar), without running posts. */
	static ProgressBar progressOfFirstRow(ExpandableListView list) {
		// A fixed 480×800 layout, so rows exist without a real window.
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// row 0 is the queue's group, row 1 its first file
		return list.getChildCount() < 2 ? null : (ProgressBar) list.getChildAt(1).findViewById(R.id.progress);
	}

	static void waitForFile(File f, long length) throws InterruptedException {
		// Checks every 25 ms, up to 200 times (about 5 s), for the file to exist at the given
		// length, then waits 100 ms more; it does not fail on timeout and leaves that to the
		// assertions.
		for (int i = 0; i < 200 && !(f.isFile() && f.length() == length); i++) {
			Thread.sleep(25);
		}
		Thread.sleep(100);
	}

	/** Runs the main looper's posts one at a time until the bar has moved; its {progress, max}. */
	static int[] runUntilProgress(ProgressBar bar) {
		// Stops when the bar moves, when the looper has nothing left to run, or after 1000 tasks;
		// running one task at a time keeps later posts from running before the bar is read.
		for (int i = 0; i < 1000 && bar.getProgress() == 0; i++) {
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				break;
			}
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		return new int[] { bar.getProgress(), bar.getMax() };
	}
}
