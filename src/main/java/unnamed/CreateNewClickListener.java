package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.IboxCreateNew;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

/**
 * Handles the back and confirm buttons on the create or rename screen.
 */
public class CreateNewClickListener implements View.OnClickListener {
	final IboxCreateNew activity;
	final IboxFile file;

	public CreateNewClickListener(final IboxCreateNew activity,
			final IboxFile file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			activity.finish();
			break;
		case R.id.btn_confirm:
			// The create-folder flag creates a folder and the rename flag renames, and both keep the
			// activity open.
			// Otherwise a valid name is returned trimmed as "desc", and the activity closes either
			// way.
			if (activity.flag == BaseActivity.REQUEST_CODE_CREATE_FOLDER) {
				activity.createFolder();
				break;
			} else if (activity.flag == BaseActivity.REQUEST_CODE_RENAME) {
				activity.renameFile(file);
				break;
			}
			String desc = activity.nameEdit.getText().toString();
			if (activity.validateName(desc)) {
				activity.setResult(Activity.RESULT_OK, new Intent().putExtra(
						"desc", desc.trim()));
			}
			activity.finish();
			break;
		default:
			break;
		}

	}
}
