package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

/**
 * Left title button in edit mode: leaves edit mode.
 */
public class EditCancelClickListener implements View.OnClickListener {
	final ICab cab;

	public EditCancelClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		cab.hideEditMenu();
	}
}
