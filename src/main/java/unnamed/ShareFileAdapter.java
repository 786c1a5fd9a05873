/*
 * Builds the share picker rows from IboxFile items. Each getView inflates a fresh row, fills a
 * ShareFileHolder and picks a layout from the item's icon resource. The loader's listener,
 * ShareImageLoadedListener, is given this adapter and the activity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ShareVideo;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

/**
 * Lists files for the share picker. Thumbnails load asynchronously through BitmapLoader.
 */
public class ShareFileAdapter extends ArrayAdapter {
	final ShareVideo shareVideo;

	public ShareFileAdapter(ShareVideo context, Context c) {
		super(c, 0);
		this.shareVideo = context;
		inflater = LayoutInflater.from(c);
		imageLoader = new BitmapLoader(c);
		this.imageLoader.setListener(new ShareImageLoadedListener(this, context));
	};

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {

		IboxFile ibox = (IboxFile) getItem(position);
		// contentView is never reused, so each call inflates a new row and holder; inflating with
		// a null parent also drops the root's layout parameters from the XML.
		View view = inflater.inflate(R.layout.upload_share_file_list, null);
		ShareFileHolder viewHolder = new ShareFileHolder(shareVideo);
		viewHolder.nameCenter = (TextView) view.findViewById(R.id.name_center);
		viewHolder.name = (TextView) view.findViewById(R.id.name);
		viewHolder.desc = (TextView) view.findViewById(R.id.desc);
		viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
		view.setTag(viewHolder);
		// icon picks the layout. A directory shows only a centered name, a picture shows a
		// loaded thumbnail, and anything else shows its icon resource.
		switch (ibox.icon) {
		case R.drawable.bg_dir:
			viewHolder.name.setVisibility(View.GONE);
			viewHolder.desc.setVisibility(View.GONE);
			viewHolder.nameCenter.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(ibox.icon);
			break;
		case R.drawable.bg_pic:
			viewHolder.name.setVisibility(View.VISIBLE);
			viewHolder.name.setText(ibox.name);
			viewHolder.desc.setVisibility(View.VISIBLE);
			// The icon view and the bg_pic fallback go to the loader, and whatever bitmap it
			// returns now is set on the icon at once.
			final Bitmap bitmap = imageLoader.loadThumbnail(ibox.path,
					R.drawable.bg_pic, viewHolder.icon);
			viewHolder.icon.setImageBitmap(bitmap);
			break;
		default:
			viewHolder.name.setVisibility(View.VISIBLE);
			viewHolder.name.setText(ibox.name);
			viewHolder.desc.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(ibox.icon);
			break;
		}
		// Set for every kind, so a directory row gets its description text too even though desc is
		// hidden.
		viewHolder.desc.setText(ibox.getDescription());
		return view;

	}

	/**
	 * Created in the constructor before the listener is attached.
	 */
	protected BitmapLoader imageLoader;

	private LayoutInflater inflater;

}
