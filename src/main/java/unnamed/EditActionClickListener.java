package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

/**
 * Buttons of the edit bar, acting on the selected files: delete (after a warning), download from
 * the cloud page or upload from the local page, move, and copy. Move and copy pick the target
 * folder with requests 7 and 8.
 */
public class EditActionClickListener implements View.OnClickListener {
	final ICab cab;

	public EditActionClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		if (!cab.hasSelection()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_rm:
			cab.showDeleteWarning();
			break;
		case R.id.btn_backup:
			cab.selectFile(null, cab.currentPage == 4);
			break;
		case R.id.btn_move:
			cab.startCopy(7, null);
			break;
		case R.id.btn_create:
			cab.startCopy(8, null);
			break;
		default:
			break;
		}
	}
}
