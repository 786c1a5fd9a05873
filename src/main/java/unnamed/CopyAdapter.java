/*
 * Draws each folder row of the Copy screen by reusing the platform's one-line text row and filling
 * it from the IboxFile at that position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talririo.cloud.phone.Copy;
import com.talririo.cloud.phone.entity.IboxFile;

/**
 * The folder rows of the Copy screen: the folder's icon and name.
 */
public class CopyAdapter extends ArrayAdapter {
	final Copy copy;

	public CopyAdapter(Copy copy, Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.copy = copy;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or recycles the simple_list_item_1 TextView; its text and left
		// drawable are then overwritten.
		TextView view = (TextView) super.getView(position, convertView, parent);
		IboxFile file = (IboxFile) getItem(position);
		view.setText(file.name);
		// file.icon is taken as a drawable resource id and placed on the left; the zeros leave the
		// other sides empty.
		view.setCompoundDrawablesWithIntrinsicBounds(file.icon, 0, 0, 0);
		return view;
	}
}
