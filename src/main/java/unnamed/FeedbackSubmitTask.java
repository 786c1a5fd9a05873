/*
 * Posts user feedback through the native layer off the UI thread and hands the result back for
 * display. run sends the current session, the device and account details from SuggestionInfo, and
 * the title, content and contact text in one call. It logs the returned code and posts
 * FeedbackResultRunnable to the UI thread, which reads this task's dialog and activity.
 */
package unnamed;

import android.app.ProgressDialog;
import android.util.Log;

import com.talririo.cloud.phone.Setting;

import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;

public class FeedbackSubmitTask implements Runnable {

	final Setting setting;

	final SuggestionInfo suggestion;

	final String suggestionTitle;

	final String suggestionContent;

	final String suggestionContact;

	final ProgressDialog progressDialog;

	public FeedbackSubmitTask(Setting setting, SuggestionInfo suggestion,
			String suggestionTitle, String suggestionContent,
			String suggestionContact, ProgressDialog progressDialog) {
		this.setting = setting;
		this.suggestion = suggestion;
		this.suggestionTitle = suggestionTitle;
		this.suggestionContent = suggestionContent;
		this.suggestionContact = suggestionContact;
		this.progressDialog = progressDialog;
	}

	@Override
	public void run() {
		int code = NativeFunction.PostSuggestions(SessionManager.getSession(), suggestion.appType, suggestion.osType, suggestion.version, suggestion.model, suggestion.language, suggestion.deviceId,suggestion.userId,
				suggestion.account, suggestion.extra, suggestionTitle,
				suggestionContent,suggestionContact);
		Log.i("PostSuggestions", "Return = " + code);
		setting.runOnUiThread(new FeedbackResultRunnable(this, code));
	}
}
