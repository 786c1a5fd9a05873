/*
 * Turns IcabAppInfo items into list rows that show an app icon, its name and a close button. A new
 * row is inflated only when no recycled view is passed in. Its views are cached in an
 * AppViewHolder stored as the row's tag, so later binds skip the view lookups.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICabDisplay;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.IcabAppInfo;

public class AppListAdapter extends ArrayAdapter {
	final ICabDisplay display;

	public AppListAdapter(final ICabDisplay display, Context context) {
		super(context, 0);
		this.display = display;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IcabAppInfo appInfo = (IcabAppInfo) getItem(position);

		AppViewHolder tag = null;
		if (convertView == null) {
			convertView = View.inflate(display, R.layout.icab_open_item, null);
			tag = new AppViewHolder(this);

			tag.closeButton = (ImageView) convertView
					.findViewById(R.id.closeapp_button);
			// Every row shares the display's menuClickListener, which learns which app was tapped
			// from the tag set on the button at bind time.
			tag.closeButton.setOnClickListener(display.menuClickListener);

			tag.movieImage = (ImageView) convertView
					.findViewById(R.id.movie_image);
			tag.movieText = (TextView) convertView.findViewById(R.id.movie_text);

			convertView.setTag(tag);
		} else {
			tag = (AppViewHolder) convertView.getTag();
		}

		// The icon is requested at the display's thumbnail size, with ic_list_empty as the
		// placeholder image.
		ICabDisplay.getRemoteView(display).setAppIcon(
				appInfo,
				position,
				ICabDisplay.getThumbWidth(display),
				ICabDisplay.getThumbHeight(display),
				com.talririo.icab.TianYi.R.drawable.ic_list_empty,
				tag.movieImage);

		tag.movieText.setText(appInfo.appName);
		tag.closeButton.setTag(appInfo);

		return convertView;
	}
}
