package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

/**
 * Buttons of the delete warning: cancel closes it, delete closes it and deletes the selection.
 */
public class DeleteWarnClickListener implements View.OnClickListener {
	final ICab cab;

	public DeleteWarnClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		cab.viewDialog.dismiss();
		if (v.getId() == R.id.btn_del) {
			cab.performEditAction();
		}
	}
}
