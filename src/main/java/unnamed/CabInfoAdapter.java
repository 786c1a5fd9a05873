package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.CABInfo;
import jni.talririo.com.Info;

/**
 * Cells of the desktop and video grids: the resource's icon and name (wrapped onto two lines),
 * the open mark for a running desktop or a group with running desktops, and the group mark.
 * showGroups is set for the grid inside a group's popup, whose cells show white names.
 */
public class CabInfoAdapter extends EllipsizedArrayAdapter {
	final ICab cab;
	public boolean showGroups;

	public CabInfoAdapter(ICab cab, String account) {
		super(cab, account);
		this.cab = cab;
		maxWidth = iconSize * 3 / 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Info info = (Info) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.icab_grid_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		View openMark = convertView.findViewById(R.id.state);
		View groupMark = convertView.findViewById(R.id.group);
		boolean open;
		if (info instanceof GroupInfo) {
			icon.setImageBitmap(imageLoader.getIconBitmap(R.drawable.bg_dir));
			open = ((GroupInfo) info).getOpenCount() > 0;
			groupMark.setVisibility(View.VISIBLE);
		} else {
			icon.setImageBitmap(imageLoader.load(placeholder, info, R.drawable.bg_com,
					iconSize, iconSize));
			open = info instanceof CABInfo && ((CABInfo) info).isOpen;
			groupMark.setVisibility(View.GONE);
		}
		openMark.setVisibility(open ? View.VISIBLE : View.GONE);
		name.setText(info.mName == null ? "" : ellipsize(name.getPaint(), info.mName));
		if (showGroups) {
			name.setTextColor(Color.WHITE);
		}
		return convertView;
	}
}
