package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talririo.cloud.phone.Login;

/**
 * Go on the keyboard, or Enter, in Login's certificate download panel presses its download
 * button.
 */
public class DownloadSubmitOnEnterListener implements TextView.OnEditorActionListener {
	final Login login;

	public DownloadSubmitOnEnterListener(Login login) {
		this.login = login;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event == null ? actionId == EditorInfo.IME_ACTION_GO : event.getAction() == KeyEvent.ACTION_DOWN) {
			if (login.downloadButton.isEnabled()) {
				login.downloadButton.performClick();
			}
			return true;
		}
		return event != null;
	}
}
