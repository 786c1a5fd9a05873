package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.talririo.cloud.phone.ICab;

/**
 * Group headers of the transfer history. Both groups stay expanded, so a tap on a header is
 * consumed.
 */
public class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ICab cab;

	public GroupClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
