package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

import jni.talririo.com.CABInfo;

/**
 * Runs shortly after the conversation service was started: the desktop opened last is opened
 * again with its conversation kept.
 */
public class KeepAliveStarter implements Runnable {
	final ICab cab;

	public KeepAliveStarter(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void run() {
		CABInfo info = ICab.getPendingCabInfo(cab);
		View view = ICab.getPendingCabView(cab);
		if (info != null && !cab.isFinishing()) {
			ICab.setKeepConversation(cab, true);
			cab.openCabDisplay(info, view);
		}
	}
}
