package unnamed;

import com.talririo.cloud.phone.Copy;

/**
 * Reports one copy or move done from the Copy screen: dismisses the dialog it holds, shows the error
 * of a failed result and hands the result to Copy.onOperationDone.
 */
public class CopyCallback extends TransferCallback {
	final Copy copy;

	public CopyCallback(Copy copy) {
		this.copy = copy;
	}

	@Override
	public void onResult(int resultCode) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (resultCode != 0) {
			copy.showToastResource(resultCode);
		}
		copy.onOperationDone(resultCode, file.type != 1);
	}
}
