package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.SgaAppInfo;

/**
 * "Not now" in the update prompt of an app: the installed version is started.
 */
public class AppUpdateClickListener implements DialogInterface.OnClickListener {
	final ICab cab;
	final SgaAppInfo info;

	public AppUpdateClickListener(ICab cab, SgaAppInfo info) {
		this.cab = cab;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (info.isInstalled && info.intent != null) {
			try {
				cab.startActivity(info.intent);
			} catch (Exception e) {
				e.printStackTrace();
				cab.showToast(cab.getString(R.string.OPEN_FILE_FAILED));
			}
		}
	}
}
