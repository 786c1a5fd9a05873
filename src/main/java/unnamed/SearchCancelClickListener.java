/*
 * Closes the ICab search dialog on each click; cab.searchDialog must already exist, since it is
 * used without a null check.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

/**
 * Cancel button of the search dialog.
 */
public class SearchCancelClickListener implements View.OnClickListener {
	final ICab cab;

	public SearchCancelClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		cab.searchDialog.dismiss();
	}
}
