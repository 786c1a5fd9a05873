package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.talririo.icab.TianYi.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jni.talririo.com.Info;

/**
 * Icons and thumbnails for the lists, kept in one memory cache shared by all loaders: drawable
 * icons, remote-resource icons (the last desktop snapshot saved by the display, else the default
 * icon) and picture thumbnails decoded in the background. When a thumbnail is ready the listener
 * is told, so the list can redraw and get it from the cache.
 */
public class BitmapLoader {
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final Set<String> loading = new HashSet<String>();
	private static final ExecutorService decoder = Executors.newSingleThreadExecutor();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ImageLoadListener listener;

	public BitmapLoader(Context context) {
		this.context = context;
	}

	public void setListener(ImageLoadListener listener) {
		this.listener = listener;
	}

	public static void clearCache() {
		cache.evictAll();
	}

	/**
	 * A drawable resource as a bitmap, decoded once.
	 */
	public Bitmap getIconBitmap(int res) {
		String key = "res:" + res;
		Bitmap bitmap = cache.get(key);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), res);
			if (bitmap != null) {
				cache.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * The icon of a remote resource at w x h: the desktop snapshot the display saved for it
	 * (cloud/.desktop/desktop&lt;id&gt;.png), else the default icon.
	 */
	public Bitmap load(String account, Info info, int defaultRes, int w, int h) {
		File snapshot = new File(Environment.getExternalStorageDirectory(), "cloud/.desktop/desktop" + info.mID + ".png");
		String key = "cab:" + account + "/" + info.mID + ":" + w + "x" + h + ":" + snapshot.lastModified();
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		Bitmap source = snapshot.exists() ? decodeFile(snapshot.getAbsolutePath(), w, h) : null;
		if (source == null) {
			source = getIconBitmap(defaultRes);
			if (source == null) {
				return null;
			}
		}
		bitmap = w > 0 && h > 0 ? Bitmap.createScaledBitmap(source, w, h, true) : source;
		cache.put(key, bitmap);
		return bitmap;
	}

	/**
	 * The thumbnail of a picture file if it is ready; otherwise it is decoded in the background
	 * (the listener is told with the target view) and the default icon is returned meanwhile.
	 */
	public Bitmap loadThumbnail(final String path, int defaultRes, final ImageView target) {
		final String key = "thumb:" + path;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			return bitmap;
		}
		final int size = context.getResources().getDimensionPixelSize(R.dimen.icon_size);
		boolean start;
		synchronized (loading) {
			start = loading.add(key);
		}
		if (start) {
			decoder.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap thumb = decodeFile(path, size, size);
					synchronized (loading) {
						loading.remove(key);
					}
					if (thumb == null) {
						return;
					}
					cache.put(key, thumb);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (listener != null) {
								listener.onImageLoaded(thumb, target);
							}
						}
					});
				}
			});
		}
		return getIconBitmap(defaultRes);
	}

	/**
	 * Decodes an image at about maxW x maxH (never smaller than asked), or null.
	 */
	public static Bitmap load(ContentResolver resolver, Uri uri, int maxW, int maxH) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = resolver.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = sampleSize(options, maxW, maxH);
			options.inJustDecodeBounds = false;
			in = resolver.openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static Bitmap decodeFile(String path, int maxW, int maxH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = sampleSize(options, maxW, maxH);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	static int sampleSize(BitmapFactory.Options options, int maxW, int maxH) {
		int sample = 1;
		if (maxW > 0 && maxH > 0) {
			while (options.outWidth / (sample * 2) >= maxW && options.outHeight / (sample * 2) >= maxH) {
				sample *= 2;
			}
		}
		return sample;
	}
}
