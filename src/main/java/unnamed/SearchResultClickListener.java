package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

/**
 * A search result: the dialog closes and the file or folder is opened like a row of its list.
 */
public class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final ICab cab;

	public SearchResultClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IboxFile file = (IboxFile) parent.getItemAtPosition(position);
		SearchViewHolder holder = (SearchViewHolder) view.getTag();
		cab.searchDialog.dismiss();
		cab.openIboxItem(file, ICab.getBitmapFromView(cab, holder.iconView), 0, 0);
	}
}
