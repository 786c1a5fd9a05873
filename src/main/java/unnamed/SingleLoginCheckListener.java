package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * "Don't show again" on the single sign-on panel: stored in the "singleLoginPre" preferences
 * under the user's key, and the panel is hidden.
 */
public class SingleLoginCheckListener implements CompoundButton.OnCheckedChangeListener {
	final ICabDisplay display;
	final View panel;
	final String key;

	public SingleLoginCheckListener(ICabDisplay display, View panel, String key) {
		this.display = display;
		this.panel = panel;
		this.key = key;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		display.getSharedPreferences("singleLoginPre", Context.MODE_PRIVATE).edit()
				.putBoolean(key, !isChecked).commit();
		if (isChecked) {
			panel.setVisibility(View.GONE);
		}
	}
}
