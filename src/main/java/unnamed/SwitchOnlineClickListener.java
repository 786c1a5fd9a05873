package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;

/**
 * Confirms going online from offline mode: the account connects again.
 */
public class SwitchOnlineClickListener implements DialogInterface.OnClickListener {
	final ICab cab;

	public SwitchOnlineClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		cab.showCabList();
	}
}
