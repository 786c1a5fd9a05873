/*
 * Caches a drop-list row's delete icon, label and select mark; it is stored in the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public class DropListViewHolder 
{
    public ImageView deleteIcon;
    public TextView label;
    public ImageView selectIcon;
    
    protected DropListViewHolder() 
    {
    }
}
