package unnamed;

import com.talririo.cloud.phone.ICab;

import jni.talririo.com.CABInfo;

/**
 * After a successful single sign-on the desktop that asked for it is opened.
 */
public class SingleLoginCallback implements LoginDialogCallback {
	final ICab cab;

	public SingleLoginCallback(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onLoginSuccess() {
		if (cab.currentCabInfo instanceof CABInfo && !cab.isFinishing()) {
			cab.openCabDisplay((CABInfo) cab.currentCabInfo, cab.clickedView);
		}
	}
}
