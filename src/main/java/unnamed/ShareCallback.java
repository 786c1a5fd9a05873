/*
 * Handles the result of sharing a file or of cancelling a share, chosen by the cancelled flag. On
 * success it drops the share path from the cloud manager's cache and shows a success toast. On
 * failure, a cancel shows the cancel-failed message, and a share shows an error toast with the
 * message and detail for the code.
 */
package unnamed;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

public class ShareCallback implements ResultCallback {
	final ICab cab;
	/**
	 * The caller must set file, path and cancelled before the result arrives.
	 */
	public IboxFile file;
	public String path;
	public boolean cancelled;

	public ShareCallback(ICab cab) {
		this.cab = cab;
		this.cancelled = false;
	}

	@Override
	public void onResult(int resultCode) {
		if (resultCode == 0) {
			cab.cloudManager.removeFromCache(path.replaceFirst(
					CloudFileManager.SHARE_RESOURCE_NAME + "|"
							+ CloudFileManager.SHARE_OF_MINE_NAME,
					CloudFileManager.SHARE_RESOURCE_NAME));

			if (this.cancelled) {
				// A successfully cancelled share is also removed from cab.iboxAdapter.
				cab.iboxAdapter.remove(file);
				cab.showToast(String.format(
						cab.getString(R.string.SHARE_CANCEL_SUC), file.name));
			} else {
				cab.showToast(String.format(
						cab.getString(R.string.SHARE_SUCCEED), file.name));
			}
		} else {
			if (this.cancelled) {
				cab.showToast(String.format(
						cab.getString(R.string.SHARE_CANCEL_FAILED),
						file.name));
			} else {
				cab.showErrorToast(String.format(
						cab.getString(R.string.SHARE_FAILED),
						ErrorMessages.getMessage(cab,
								resultCode)), ErrorMessages.getErrorDetail());
			}
		}
		
	}
}
