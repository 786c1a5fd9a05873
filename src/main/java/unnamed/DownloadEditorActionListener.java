/*
 * Turns the certificate form's Go action or a key press into a click on its download button, made
 * only while the button is enabled.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talririo.cloud.phone.DownLoadCertificate;

/**
 * Go on the keyboard, or Enter, in the DownLoadCertificate screen presses its download button.
 */
public class DownloadEditorActionListener implements TextView.OnEditorActionListener {
	final DownLoadCertificate activity;
	final View downloadButton;

	public DownloadEditorActionListener(DownLoadCertificate activity, View downloadButton) {
		this.activity = activity;
		this.downloadButton = downloadButton;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// A null event is a soft-keyboard action, where only Go counts; a key event triggers on
		// key-down only, so one press clicks once.
		if (event == null ? actionId == EditorInfo.IME_ACTION_GO : event.getAction() == KeyEvent.ACTION_DOWN) {
			if (downloadButton.isEnabled()) {
				downloadButton.performClick();
			}
			return true;
		}
		// Other key events, such as key-up, are consumed; other soft-keyboard actions are not.
		return event != null;
	}
}
