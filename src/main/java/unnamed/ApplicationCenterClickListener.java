package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.talririo.cloud.phone.Login;

/**
 * Opens the application centre address saved from the last log-in in the browser.
 */
public class ApplicationCenterClickListener implements View.OnClickListener {
	final Login login;
	final String url;

	public ApplicationCenterClickListener(Login login, String url) {
		this.login = login;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		try {
			login.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
