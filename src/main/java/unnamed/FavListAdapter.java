package unnamed;

import android.content.Context;

import com.talririo.cloud.phone.ICab;

/**
 * Rows of the favourites list: like the file lists, but without the action menu button.
 */
public class FavListAdapter extends IboxListAdapter {

	public FavListAdapter(ICab cab, Context context) {
		super(cab, context);
		showMenuButton = false;
	}
}
