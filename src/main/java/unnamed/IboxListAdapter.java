package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

/**
 * Rows of the cloud and local file lists: icon (a thumbnail for local pictures), name, date and
 * size, the check icon in edit mode, and otherwise the button that opens the file's action menu.
 */
public class IboxListAdapter extends ArrayAdapter {
	final ICab cab;
	final LayoutInflater inflater;
	boolean showMenuButton = true;

	public IboxListAdapter(ICab cab, Context context) {
		super(context, 0);
		this.cab = cab;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IboxFile file = (IboxFile) getItem(position);
		CabHolderBase holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ibox_list_item, parent, false);
			holder = new CabHolderBase(cab);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			holder.checkBox = convertView.findViewById(R.id.check);
			holder.more = convertView.findViewById(R.id.more);
			holder.checkBox.setOnClickListener(cab.selectionToggleListener);
			holder.more.setOnClickListener(cab.dropMenuClickListener);
			convertView.setTag(holder);
		} else {
			holder = (CabHolderBase) convertView.getTag();
		}
		holder.name.setText(file.name);
		holder.desc.setText(describe(file));
		if (file.type == 1 && file.icon == R.drawable.bg_pic) {
			holder.icon.setImageBitmap(cab.bitmapLoader.loadThumbnail(file.path,
					R.drawable.bg_pic, holder.icon));
		} else {
			holder.icon.setImageBitmap(cab.bitmapLoader.getIconBitmap(file.icon));
		}
		holder.checkBox.setTag(file);
		holder.more.setTag(file);
		if (cab.editMode) {
			cab.updateCheckIcon((ImageView) holder.checkBox, file);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.more.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.more.setVisibility(showMenuButton ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	/**
	 * Date for a folder, date and size for a file. A date of 0 (share folders) shows nothing.
	 */
	String describe(IboxFile file) {
		String date = file.date > 0 ? DateFormat.format("yyyy-MM-dd kk:mm", file.date).toString() : "";
		if (file.isDirectory()) {
			return date;
		}
		return date + "  " + Formatter.formatFileSize(getContext(), file.size);
	}
}
