package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ShareVideo;

/**
 * The views of one row of ShareVideo's file list (layout upload_share_file_list).
 */
public class ShareFileHolder {
	final ShareVideo shareVideo;

	public TextView nameCenter;

	public TextView name;

	public TextView desc;

	public ImageView icon;

	public ShareFileHolder(ShareVideo shareVideo) {
		this.shareVideo = shareVideo;
	}
}
