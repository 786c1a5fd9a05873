package unnamed;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import java.util.ArrayList;

/**
 * Rows of the transfer history. In edit mode a tap toggles the row's selection; a queued row is
 * marked inQueue so deleting takes it out of the queue. Outside edit mode a finished transfer's
 * local file is opened on the device.
 */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final ICab cab;

	public ChildClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		IboxFile file = (IboxFile) parent.getExpandableListAdapter().getChild(groupPosition,
				childPosition);
		if (file == null) {
			return false;
		}
		if (cab.editMode) {
			file.checked = !file.checked;
			file.inQueue = groupPosition == 0;
			if (file.checked) {
				cab.selectedFiles.add(file);
			} else {
				cab.selectedFiles.remove(file);
			}
			cab.updateCheckIcon((ImageView) ((CabHolderBase) v.getTag()).checkBox, file);
			return true;
		}
		if (groupPosition == 1) {
			ArrayList paths = new ArrayList();
			paths.add(file.path);
			cab.openExternal(file, paths);
			return true;
		}
		return false;
	}
}
