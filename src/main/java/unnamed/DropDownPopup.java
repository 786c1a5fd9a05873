/*
 * Popup window showing the settings drop-down layout on a fixed background at the given size. It
 * can take focus and responds to touches outside it, and key presses inside the layout go to
 * PopupKeyListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.talririo.icab.TianYi.R;

public class DropDownPopup extends PopupWindow 
{
    /**
     * The size is kept in these public fields as well as being set on the window at the end of the
     * constructor.
     */
    public int height;
    public int width;
    
    public DropDownPopup ( Context context, View anchor, int width, int height ) 
    {
        super ( context );
        this.height = height;
        this.width = width;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
        setBackgroundDrawable ( context.getResources ().getDrawable ( R.drawable.setting_drop_bg ) );
        setOutsideTouchable ( true );
        // A focusable popup receives key events, so the layout's key listener can act on them.
        setFocusable ( true );
        RelativeLayout layout = (RelativeLayout)inflater.inflate ( R.layout.setting_drop_listview, null );
        setContentView ( layout );
        layout.setOnKeyListener ( new PopupKeyListener ( this ) );
        setWidth ( this.width );
        setHeight ( this.height );
    }
};
