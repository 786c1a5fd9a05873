/*
 * Base array adapter that owns a bitmap loader, which redraws the list whenever an image finishes
 * loading. It also offers ellipsize, which fits a label into at most two lines of maxWidth pixels.
 * While maxWidth is 0, ellipsize returns the text unchanged.
 */
package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.talririo.icab.TianYi.R;

import java.util.HashMap;
import java.util.Map;

public abstract class EllipsizedArrayAdapter extends ArrayAdapter
{
    protected static String ellipsis = "...";
    protected BitmapLoader imageLoader;
    protected String placeholder;
    protected int iconSize;
    protected LayoutInflater inflater;
    /**
     * Maps the original text to its two-line form; entries are never removed.
     */
    private Map wrapCache = new HashMap();
    /**
     * Measured lazily the first time a text needs an ellipsis, then reused.
     */
    protected float ellipsisWidth = 0.0F;
    protected float maxWidth = 0.0F;
    
    public EllipsizedArrayAdapter ( Context context, String placeholder )
    {
        super ( context, 0 );
        this.placeholder = placeholder;
        inflater = (LayoutInflater)context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
        imageLoader = new BitmapLoader ( context );
        // Every completed image load triggers notifyDataSetChanged on this adapter.
        imageLoader.setListener ( new AdapterRefreshOnLoad ( this ) );
        iconSize = context.getResources ().getDimensionPixelSize ( R.dimen.icon_size );
    }
    
    protected String ellipsize ( TextPaint paint, String val )
    {
        if ( maxWidth != 0 )
        {
            float[] sizes = new float[ val.length () ];
            // end counts the leading characters that fit in maxWidth. When it equals the length,
            // one line suffices and the text is returned as is, which also covers the empty
            // string.
            int end = paint.breakText ( val, true, maxWidth, sizes );
            if ( end != val.length () )
            {
                if ( wrapCache.containsKey ( val ) )
                    val = (String)wrapCache.get ( val );
                else
                {
                    try
                    {
                        String start = val.substring ( 0, end );
                        String finish = val.substring ( end );
                        if( paint.measureText ( finish ) > maxWidth )
                        {
                            if ( ellipsisWidth == 0.0F )
                                ellipsisWidth = paint.measureText ( ellipsis );
                            // Fits the remainder plus the ellipsis into the width left beside the
                            // ellipsis, then halves the count so that the second line keeps that
                            // many characters from each end. For example, if 12 fit, end is 6 and
                            // the line becomes the first 6 characters, then "...", then the last
                            // 6.
                            end = paint.breakText ( finish + ellipsis, true, ( maxWidth - ellipsisWidth ), sizes ) / 2;
                            // When end is 0, the remainder is kept whole even though it is too
                            // wide.
                            if ( end > 0 )
                                finish = finish.substring ( 0, end ) + ellipsis + finish.substring ( finish.length () - end );
                        }
                        String wrapped = start + "\n" + finish;
                        wrapCache.put ( val, wrapped );
                        val = wrapped;
                    }
                    catch ( Exception ex )
                    {
                        // On failure, val still holds the original text, so that text is returned
                        // unwrapped and nothing is cached.
                        ex.printStackTrace ();
                    }
                }
            }
        }
        return val;
    } 
}
