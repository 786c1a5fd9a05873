package unnamed;

import android.content.Context;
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
 * Lists IboxFile search results by name, with the icon chosen from icon.
 */
public class SearchResultAdapter extends ArrayAdapter {
	final ICab cab;
	private LayoutInflater inflater;

	public SearchResultAdapter(final ICab cab, Context context) {
		super(context, 0);
		this.cab = cab;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IboxFile file = (IboxFile) this.getItem(position);

		SearchViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_list_item, null);
			holder = new SearchViewHolder(cab);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}

		holder.nameView.setText(file.name);
		
		// Pictures (icon bg_pic) get a thumbnail from their path with bg_pic as fallback. All
		// other files use the plain icon for their icon.
		switch(file.icon)
		{
		case R.drawable.bg_pic:
			holder.iconView.setImageBitmap(cab.bitmapLoader.loadThumbnail(file.path, R.drawable.bg_pic, holder.iconView));
			break;
		default:
			holder.iconView.setImageBitmap(cab.bitmapLoader.getIconBitmap(file.icon));
		}
		
		return convertView;
	}

}
