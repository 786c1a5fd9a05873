/*
 * Listens for finished image loads and asks the owning adapter to redraw its rows; the loaded
 * bitmap and the target view are not used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AdapterRefreshOnLoad implements ImageLoadListener
{
    final EllipsizedArrayAdapter adapter;
    
    AdapterRefreshOnLoad ( EllipsizedArrayAdapter adapter )
    {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded ( Bitmap bmp, ImageView img )
    {
        adapter.notifyDataSetChanged ();
    }
}
