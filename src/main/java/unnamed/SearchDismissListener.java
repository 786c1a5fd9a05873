package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.talririo.cloud.phone.ICab;

/**
 * Closing the search dialog stops a search still running and hides its results.
 */
public class SearchDismissListener implements DialogInterface.OnDismissListener {
	final ICab cab;
	final View resultParent;

	public SearchDismissListener(ICab cab, View resultParent) {
		this.cab = cab;
		this.resultParent = resultParent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (CloudFileManager.listingThread != null) {
			CloudFileManager.listingThread.cancel();
		}
		resultParent.setVisibility(View.GONE);
	}
}
