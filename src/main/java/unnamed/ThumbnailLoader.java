/*
 * Turns a media-store id and an "id&name" key into a small bitmap for the upload list, keeping
 * results in one static map shared by every caller. init must run first, since load reads the
 * resolver and resources it stores; clear empties the map.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Media-store thumbnails for the upload list, cached by key ("id&name"). The file name in the key
 * tells an image from a video; other files get their type icon.
 */
public class ThumbnailLoader
{
    private static ContentResolver resolver;
    private static Resources resources;
    /**
     * Guarded by its own monitor; lookup and store take the lock separately, so two threads can
     * both load one key, and the later put wins.
     */
    private static final Map<String,Bitmap> cache = new HashMap<String,Bitmap> ();

    public static void init ( Context context )
    {
        resolver = context.getContentResolver ();
        resources = context.getResources ();
    }

    public static void clear ()
    {
        synchronized ( cache )
        {
            cache.clear ();
        }
    }

    public static Bitmap load ( long id, String key, int defaultRes, boolean useCache )
    {
        if ( useCache )
        {
            synchronized ( cache )
            {
                Bitmap cached = cache.get ( key );
                if ( cached != null )
                    return cached;
            }
        }
        // The name is everything after the first '&'. With no '&', indexOf gives -1, so the whole
        // key is used as the name.
        String name = key.substring ( key.indexOf ( '&' ) + 1 );
        String mimeType = CloudFileManager.getMimeType ( name );
        Bitmap bitmap = null;
        int res = defaultRes;
        try
        {
            if ( mimeType != null && mimeType.startsWith ( "image" ) )
                bitmap = MediaStore.Images.Thumbnails.getThumbnail ( resolver, id, MediaStore.Images.Thumbnails.MICRO_KIND, null );
            else if ( mimeType != null && mimeType.startsWith ( "video" ) )
                bitmap = MediaStore.Video.Thumbnails.getThumbnail ( resolver, id, MediaStore.Video.Thumbnails.MICRO_KIND, null );
            else
                res = CloudFileManager.getFileIcon ( name );
        }
        catch ( Exception e )
        {
            e.printStackTrace ();
        }
        // A failed or empty thumbnail lookup falls back to res: defaultRes for images and videos,
        // the type icon for other files.
        if ( bitmap == null )
            bitmap = BitmapFactory.decodeResource ( resources, res );
        if ( useCache && bitmap != null )
        {
            synchronized ( cache )
            {
                cache.put ( key, bitmap );
            }
        }
        return bitmap;
    }
}
