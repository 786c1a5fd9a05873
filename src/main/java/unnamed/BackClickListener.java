package unnamed;

import android.view.View;

import com.talririo.cloud.phone.About;

/**
 * Back button of the About screen: closes it.
 */
public class BackClickListener implements View.OnClickListener {
	final About about;

	public BackClickListener(About about) {
		this.about = about;
	}

	@Override
	public void onClick(View v) {
		about.finish();
	}
}
