package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

/**
 * Lists FileInfo menu entries, each with an icon and a home-page button tagged with its entry.
 */
public class MenuAdapter extends ArrayAdapter {
	final ICab cab;
	private LayoutInflater inflater;

	public MenuAdapter(final ICab cab, Context context) {
		super(context, 0);
		this.cab = cab;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileInfo file = (FileInfo) getItem(position);

		MenuViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.memu_item, null);
			holder = new MenuViewHolder(cab);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.homeButton = (ImageView) convertView
					.findViewById(R.id.homepage);

			holder.homeButton.setOnClickListener(cab.homePageClickListener);

			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		holder.nameView.setText(file.name);
		// The icon bitmap is looked up by file.size.
		holder.iconView.setImageBitmap(cab.bitmapLoader.getIconBitmap(file.size));
		holder.homeButton.setTag(file);

		// mimeType must not be null here. The entry matching DesktopSettings.homePage becomes
		// cab.homeIcon with the selected image. Rows are reused, so every other row is
		// reset to the plain image.
		if (file.mimeType.equals(DesktopSettings.homePage)) {
			cab.homeIcon = holder.homeButton;
			holder.homeButton.setImageResource(R.drawable.ic_homepage_selected);
		} else {
			holder.homeButton.setImageResource(R.drawable.ic_homepage);
		}

		// Rows whose mimeType matches cab.currentPageType are highlighted.
		if(file.mimeType.equals(cab.currentPageType))
		{
			ICab.highlightMenuItem(cab, convertView);
		}
		else
		{
			// a reused row of the highlighted page loses its highlight
			convertView.setBackgroundResource(0);
		}
		return convertView;
	}
}
