package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

/**
 * Upload and download tabs of the transfer history: shows the chosen list and ends edit mode,
 * whose selection belongs to the other list.
 */
public class TabToggleListener implements View.OnClickListener {
	final ICab cab;

	public TabToggleListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		cab.hideEditMenu();
		boolean upload = v == cab.uploadTab;
		cab.uploadTab.setSelected(upload);
		cab.downloadTab.setSelected(!upload);
		if (!upload) {
			cab.showDownloadList();
		}
		cab.uploadExpand.setVisibility(upload ? View.VISIBLE : View.GONE);
		cab.downloadExpand.setVisibility(upload ? View.GONE : View.VISIBLE);
	}
}
