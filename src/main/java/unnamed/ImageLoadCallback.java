/*
 * Image-load callback that ignores the bitmap and view and redraws the current adapter, so rows
 * show newly loaded images.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.talririo.cloud.phone.ICab;

public class ImageLoadCallback implements ImageLoadListener {
    final ICab cab;

    public ImageLoadCallback(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onImageLoaded(Bitmap bmp, ImageView v) {
        cab.currentAdapter.notifyDataSetChanged();

    }
}
