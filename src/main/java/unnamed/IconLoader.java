package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Default window thumbnails: a drawable resource scaled to the thumbnail size.
 */
public class IconLoader {
	final int width;
	final int height;

	IconLoader(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static IconLoader create(int width, int height) {
		return new IconLoader(width, height);
	}

	/**
	 * sampleSize above 1 decodes the resource smaller first. Returns null if the resource cannot
	 * be decoded.
	 */
	public Bitmap loadIcon(int resId, Context context, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize > 1 ? sampleSize : 1;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
