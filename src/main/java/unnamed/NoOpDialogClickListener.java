/*
 * A dialog button listener whose click does nothing, so pressing the button only has the dialog's
 * default effect of closing it.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Setting;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {

	final Setting setting;

	public NoOpDialogClickListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
