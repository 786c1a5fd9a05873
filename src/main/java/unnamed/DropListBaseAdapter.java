/*
 * Base array adapter for drop-list rows. getView inflates a row once, caches its views in a
 * DropListViewHolder stored as the view tag, and reuses them when the row is recycled. Filling the
 * views is left to the subclass's bindItem. One shared delete listener is attached to the delete
 * icon of each newly inflated row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.icab.TianYi.R;

public abstract class DropListBaseAdapter extends ArrayAdapter
{
    LayoutInflater inflater;
    /**
     * Read only when a row is first inflated, so it must be set before rows are created; recycled
     * rows keep the listener they got.
     */
    View.OnClickListener deleteListener;
    
    public DropListBaseAdapter(Context context) 
    {
        // Resource id 0 is passed because getView inflates its own layout.
        super( context, 0);
        inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setDeleteListener(View.OnClickListener listener) 
    {
        deleteListener = listener;
    }
    
    protected abstract void bindItem ( DropListViewHolder holder, int index );
    
    @Override
    public View getView ( int index, View convertView, ViewGroup viewGroup )
    {
        DropListViewHolder holder = null;
        if ( convertView == null ) 
        {
            convertView = inflater.inflate ( R.layout.drop_list_item, null );
            holder = new DropListViewHolder ();
            holder.deleteIcon = (ImageView)convertView.findViewById ( R.id.del );
            holder.label = (TextView)convertView.findViewById ( R.id.value );
            holder.selectIcon = (ImageView)convertView.findViewById ( R.id.sel );
            convertView.setTag ( holder );
            // Bound once per inflated row; bindItem then sets per-row data such as the icon's tag
            // on each bind.
            holder.deleteIcon.setOnClickListener ( deleteListener );
        } 
        else 
            holder = (DropListViewHolder)convertView.getTag ();
        bindItem ( holder, index );
        return convertView;
    }
}
