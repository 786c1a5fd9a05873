/*
 * Saves each new seek bar value keyed by the display's resource id as text, then sets the remote
 * view's thresholdPending flag. Example: resId 12 with progress 40 stores 40 under the key "12".
 */
package unnamed;

import com.talririo.cloud.phone.ICabDisplay;
import com.talririo.ui.CustomSetInfo;
import com.talririo.ui.SetSeekBarDialog;

public class SeekBarChangeListener implements
		SetSeekBarDialog.SeekBarProgressChanged {
	final ICabDisplay display;

	public SeekBarChangeListener(final ICabDisplay display) {
		this.display = display;
	}

	@Override
	public void onProgressChanged(int progress) {
		CustomSetInfo setInfo = new CustomSetInfo(display);
		setInfo.SaveIntValue(display.resId + "", progress);
		ICabDisplay.getRemoteView(display).thresholdPending = true;
	}
}
