/*
 * Caches the close button, icon and name views of one AppListAdapter row so binds need no view
 * lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder {
	public ImageView closeButton;
	public TextView movieText;
	public ImageView movieImage;
	final AppListAdapter adapter;

	public AppViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}
}
