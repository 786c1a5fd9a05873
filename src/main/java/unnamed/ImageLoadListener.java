package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when an image loader has finished loading a bitmap into a view.
 */
public interface ImageLoadListener {
	void onImageLoaded(Bitmap bmp, ImageView view);
}
