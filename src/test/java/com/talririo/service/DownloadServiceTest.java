package com.talririo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.talririo.cloud.phone.JobSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;
import unnamed.DownloadController;
import unnamed.DownloadListener;

/**
 * J49: a caller binds MyDownloadService and downloads a file of the cloud box (through the
 * library, against the stand-in server) into the service's cache folder, with a listener.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Records each callback as one line, "finished <id> <code> <path>" or "progress <id>
	 * <done>/<max>"; the test thread reads the copy-on-write list while callbacks add to it.
	 */
	static final class Calls implements DownloadListener {
		final List<String> seen = new CopyOnWriteArrayList<>();

		@Override
		public void onProgress(int saveId, int progress, int max) {
			seen.add("progress " + saveId + " " + progress + "/" + max);
		}

		@Override
		public void onFinished(int saveId, String localPath, int resultCode) {
			seen.add("finished " + saveId + " " + resultCode + " " + localPath);
		}
	}

	@Test
	public void boundServiceDownloadsIntoItsCacheAndCancels() throws Exception {
		JobSupport.logInToMain("alice", "alice-pw");
		File box = new File(StandInServer.get().boxRoot("alice"), "films");
		box.mkdirs();
		// The content is exactly 12 bytes, so the last progress line expected is "progress 7
		// 12/12".
		Files.write(new File(box, "clip.txt").toPath(), "twelve bytes".getBytes());
		Files.write(new File(box, "other.txt").toPath(), "other".getBytes());

		Intent bind = new Intent(RuntimeEnvironment.getApplication(), MyDownloadService.class);
		DownloadController service = (DownloadController) Robolectric.buildService(MyDownloadService.class, bind).create()
				.get().onBind(bind);
		Calls calls = new Calls();
		service.setListener(calls);
		service.startDownload("/films/clip.txt", 7);
		JobSupport.waitFor(() -> calls.seen.stream().anyMatch(c -> c.startsWith("finished")));
		// Takes the newest entry as the finished line; a result code of 0 marks success.
		String finished = calls.seen.get(calls.seen.size() - 1);
		assertTrue(finished, finished.startsWith("finished 7 0 "));
		assertTrue(calls.seen.toString(), calls.seen.contains("progress 7 12/12"));
		File local = new File(finished.substring("finished 7 0 ".length()));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "cloud/.cache"), local.getParentFile());
		assertEquals("twelve bytes", new String(Files.readAllBytes(local.toPath())));

		// a missing file is reported with the server's code, and nothing is left in the cache
		service.startDownload("/films/none.txt", 8);
		JobSupport.waitFor(() -> calls.seen.stream().anyMatch(c -> c.startsWith("finished 8")));
		String missing = calls.seen.get(calls.seen.size() - 1);
		assertTrue(missing, missing.startsWith("finished 8 " + StandInServer.NOT_FOUND + " "));
		// The path is taken after the last space, so it must contain no spaces.
		assertFalse(new File(missing.substring(missing.lastIndexOf(' ') + 1)).exists());

		// after cancelAll the listener hears nothing more
		int heard = calls.seen.size();
		service.cancelAll();
		service.startDownload("/films/other.txt", 9);
		// The cached name is expected to differ from clip's only by "clip" becoming "other".
		File other = new File(local.getParentFile(), local.getName().replace("clip", "other"));
		JobSupport.waitFor(() -> other.length() == 5);
		// Leaves time for any late callback to arrive before checking the count is unchanged.
		Thread.sleep(200);
		assertEquals(5, other.length());
		assertEquals(heard, calls.seen.size());
	}
}
