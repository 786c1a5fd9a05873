package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

/**
 * Right title button of the file pages: outside edit mode it starts edit mode; in edit mode it
 * selects every row of the page, or clears the selection when everything is already selected.
 */
public class RightButtonClickListener implements View.OnClickListener {
	final ICab cab;

	public RightButtonClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		if (!cab.editMode) {
			cab.showEditMenu();
			return;
		}
		if (cab.currentPage == 2) {
			UploadGroupAdapter groups = cab.uploadExpand.isShown() ? cab.uploadGroups
					: cab.downloadGroups;
			int total = groups.getChildren(0).size() + groups.getChildren(1).size();
			cab.selectAll(cab.selectedFiles.size() < total);
			return;
		}
		ArrayAdapter adapter = cab.currentAdapter;
		boolean select = cab.selectedFiles.size() < adapter.getCount();
		cab.selectedFiles.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			IboxFile file = (IboxFile) adapter.getItem(i);
			file.checked = select;
			if (select) {
				cab.selectedFiles.add(file);
			}
		}
		adapter.notifyDataSetChanged();
	}
}
