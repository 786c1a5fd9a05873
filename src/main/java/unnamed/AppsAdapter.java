package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

import jni.talririo.com.SgaAppInfo;

/**
 * Cells of the apps grid, installed apps first and then by name: the app's own icon when it is
 * installed, its name, a mark for "not installed" or "update available", and the download
 * progress bar, which the app item keeps so the download can show its progress.
 */
public class AppsAdapter extends EllipsizedArrayAdapter {
	final ICab cab;
	final AppInfoComparator comparator = new AppInfoComparator();

	public AppsAdapter(ICab cab, String account) {
		super(cab, account);
		this.cab = cab;
		maxWidth = iconSize * 3 / 2;
	}

	/**
	 * Every change re-sorts the items first. The sort itself runs with notification off, so it
	 * does not call back here.
	 */
	@Override
	public void notifyDataSetChanged() {
		setNotifyOnChange(false);
		sort(comparator);
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SgaAppInfo info = (SgaAppInfo) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.icab_apps_item, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView state = (TextView) convertView.findViewById(R.id.state);
		ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progress);
		Drawable appIcon = null;
		if (info.isInstalled && info.intent != null) {
			try {
				appIcon = cab.getPackageManager().getActivityIcon(info.intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (appIcon != null) {
			icon.setImageDrawable(appIcon);
		} else {
			icon.setImageBitmap(imageLoader.getIconBitmap(R.drawable.bg_com));
		}
		name.setText(info.name == null ? "" : ellipsize(name.getPaint(), info.name));
		if (!info.isInstalled) {
			state.setText(R.string.APPS_NOT_INSTALLED);
			state.setVisibility(View.VISIBLE);
		} else if (info.isUpdate) {
			state.setText(R.string.APPS_UPDATE);
			state.setVisibility(View.VISIBLE);
		} else {
			state.setVisibility(View.GONE);
		}
		if (info.progressBar != progress) {
			progress.setVisibility(View.INVISIBLE);
		}
		info.progressBar = progress;
		return convertView;
	}
}
