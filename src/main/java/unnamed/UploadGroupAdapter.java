/*
 * Backs a two-group expandable transfer list from a names array and two child lists, and tells the
 * subclass which progress bar belongs to the running transfer. Callers fill it through
 * setGroupNames, setChildren, addChild and removeChild, and each of these calls
 * notifyDataSetChanged. Groups index the fixed two-slot children array, so only groups 0 and 1
 * exist.
 */
package unnamed;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-group list of a transfer page: group 0 is the queue, whose first file is the one being sent
 * and shows the progress bar; group 1 holds the finished transfers. In edit mode each row shows
 * its check icon.
 */
public abstract class UploadGroupAdapter extends BaseExpandableListAdapter {
	final ICab cab;
	final LayoutInflater inflater;
	/**
	 * Empty until setGroupNames runs, so no groups show before then. A names array longer than two
	 * would ask getChildrenCount for a slot the children array does not have.
	 */
	String[] groupNames = new String[0];
	final List[] children = new List[] { new ArrayList(), new ArrayList() };

	UploadGroupAdapter(ICab cab) {
		this.cab = cab;
		inflater = LayoutInflater.from(cab);
	}

	/**
	 * Hands the bar of the running transfer's row to the screen, which feeds it the progress.
	 */
	abstract void setProgressBar(ProgressBar bar);

	public void setGroupNames(String[] names) {
		groupNames = names;
		notifyDataSetChanged();
	}

	public void setChildren(int group, List list) {
		// The caller's list itself is stored, not copied, so it becomes the adapter's data and
		// later changes to it show after the next notify.
		children[group] = list;
		notifyDataSetChanged();
	}

	public List<IboxFile> getChildren(int group) {
		return children[group];
	}

	/**
	 * Index of an equal file in the group, or -1.
	 */
	public int findChild(int group, Object child) {
		// indexOf compares with equals, so the match follows how IboxFile defines equality.
		return children[group].indexOf(child);
	}

	public void addChild(int group, Object child) {
		children[group].add(child);
		notifyDataSetChanged();
	}

	public void removeChild(int group, Object child) {
		// Removes the first equal entry only. If none is found, the list is still redrawn.
		children[group].remove(child);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames[groupPosition];
	}

	/**
	 * Null when the position is outside the group, so an empty queue gives no next file.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List list = children[groupPosition];
		return childPosition >= 0 && childPosition < list.size() ? list.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change as files move between groups, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upload_group_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// The header shows the name and the group's count; for example, names {"Queue", "Done"}
		// with three queued files give "Queue (3)".
		name.setText(groupNames[groupPosition] + " (" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		IboxFile file = (IboxFile) getChild(groupPosition, childPosition);
		ProgressHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upload_child_item, parent, false);
			holder = new ProgressHolder(cab);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.checkBox = convertView.findViewById(R.id.check);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		} else {
			holder = (ProgressHolder) convertView.getTag();
		}
		holder.icon.setImageBitmap(cab.bitmapLoader.getIconBitmap(file.icon));
		holder.name.setText(file.name);
		holder.desc.setText(Formatter.formatFileSize(cab, file.size));
		holder.checkBox.setTag(file);
		if (cab.editMode) {
			cab.updateCheckIcon((ImageView) holder.checkBox, file);
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
		}
		// Only the first queued row shows a bar, and it is handed over on each bind, so the screen
		// always feeds the view that now shows that row. Every other row hides its bar, because a
		// recycled view may have shown it.
		if (groupPosition == 0 && childPosition == 0) {
			holder.progressBar.setVisibility(View.VISIBLE);
			setProgressBar(holder.progressBar);
		} else {
			holder.progressBar.setVisibility(View.GONE);
		}
		return convertView;
	}
}
