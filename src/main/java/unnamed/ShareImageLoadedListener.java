/*
 * Handles finished thumbnail loads by notifying the whole adapter, so the visible rows rebind and
 * pick up the image. The bitmap and the target view are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talririo.cloud.phone.ShareVideo;

/**
 * Redraws ShareVideo's file list when a thumbnail has finished loading.
 */
public class ShareImageLoadedListener implements ImageLoadListener {
	final ShareFileAdapter adapter;

	final ShareVideo shareVideo;

	public ShareImageLoadedListener(ShareFileAdapter adapter, ShareVideo shareVideo) {
		this.adapter = adapter;
		this.shareVideo = shareVideo;
	}

	@Override
	public void onImageLoaded(Bitmap bmp, ImageView view) {
		adapter.notifyDataSetChanged();
	}
}
