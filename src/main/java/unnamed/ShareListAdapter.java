/*
 * Shows one row per share target string. The value "shareall" shows the share-for-all text, and
 * any other value is formatted into the share-for-one heading. Rows are inflated only when no
 * recycled view is given, and the text view is looked up again on every bind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

public class ShareListAdapter extends ArrayAdapter {
	final ICab cab;

	public ShareListAdapter(final ICab cab, Context context) {
		super(context, 0);
		this.cab = cab;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each item must be a non-null String, since it is cast and then compared with equals.
		String path = (String) this.getItem(position);
		if (convertView == null) {
			convertView = View.inflate(cab.activity, R.layout.ibox_path_item3, null);
		}

		TextView textView = (TextView) convertView.findViewById(R.id.text_share1);
		if(path.equals("shareall")){
			textView.setText(R.string.IBOXCLOUD_SHARE_FOREALL);
		}
		else
		{
			textView.setText(String.format(cab.getString(R.string.IBOXCLOUD_SHARE_FOREONEHEAD),path));
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.ImageView2);
		ImageView imageview = (ImageView) convertView.findViewById(R.id.ImageView3);

		return convertView;
	}
}
