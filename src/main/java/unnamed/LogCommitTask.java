/*
 * Collects recent logcat output into a file and submits it as an issue off the UI thread. run
 * captures the last 10000 log lines with timestamps and writes them to the crash directory, in a
 * file named from the formatted date and the current millis. It then passes the file path and the
 * commit message to the native createIssue. The returned id and the date string go to
 * LogCommitResultRunnable; any exception posts LogCommitErrorRunnable instead.
 */
package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.Setting;
import com.talririo.icab.TianYi.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;

import jni.talririo.com.NativeFunction;

public class LogCommitTask implements Runnable {

	final Setting setting;

	final ProgressDialog progressDialog;

	public LogCommitTask(Setting setting, ProgressDialog progressDialog) {
		this.setting = setting;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		try {

			// -t 10000 prints at most the last 10000 lines and then exits, which lets the read
			// loop reach end of stream; -v time prefixes each line with its timestamp.
			String[] command = new String[] { "logcat", "-t", "10000", "-v",
					"time" };
			Process process = Runtime.getRuntime().exec(command); // logcat
			BufferedReader buffer = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			String line = null;
			long id = System.currentTimeMillis();
			String time = Setting.getDateFormat(setting).format(new Date());
			// The millis suffix keeps names apart when two commits share the same formatted time,
			// giving names such as Phone-commit-<time>-123456789.log.
			String filename = "Phone-commit-" + time + "-" + id + ".log";

			File file = new File(Setting.getCrashDir());
			if (!file.exists())
				file.mkdirs();
			// The file name is appended straight to getCrashDir, so that path must end with a
			// separator.
			FileOutputStream out = new FileOutputStream(Setting.getCrashDir()
					+ filename);
			while ((line = buffer.readLine()) != null) {
				try {
					out.write((line + "\r\n").getBytes());
				} catch (Exception e) {
					out.write((line + "\r\n").getBytes());
				}
			}
			out.close();
			buffer.close();
			process.destroy();

			id = NativeFunction.createIssue(Setting.getCommitMessage(setting)
					+ setting.getResources().getString(
							R.string.CUSTPMCOMMITTLOG), setting.getResources()
					.getString(R.string.CUSTPMCOMMITTLOG), Setting
					.getCrashDir() + filename);

			progressDialog.dismiss();
			// The long id is narrowed to int, and the result runnable treats 0 as failure.
			setting.runOnUiThread(new LogCommitResultRunnable(this, (int) id,
					time));
		} catch (Exception e) {
			setting.runOnUiThread(new LogCommitErrorRunnable(this));
			e.printStackTrace();
		}
	}

}
