package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

/**
 * Rows of the favourites list. In edit mode a tap toggles the row's check icon. Otherwise a cloud
 * file is opened from the cloud (a folder is opened on the cloud page) and a local file on the
 * device.
 */
public class FavItemClickListener implements AdapterView.OnItemClickListener {
	final ICab cab;

	public FavItemClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CabHolderBase holder = (CabHolderBase) view.getTag();
		if (cab.editMode) {
			if (holder.checkBox.isShown()) {
				holder.checkBox.performClick();
			}
			return;
		}
		IboxFile file = (IboxFile) parent.getItemAtPosition(position);
		if (file.isDirectory()) {
			if (file.type == 0) {
				ICab.showIboxPage(cab);
			} else {
				ICab.showLocalContent(cab);
			}
		}
		cab.openIboxItem(file, ICab.getBitmapFromView(cab, holder.icon), 0, 0);
	}
}
