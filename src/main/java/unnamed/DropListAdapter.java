/*
 * Binds string items into the shared drop-list row and shows the select mark only on the row equal
 * to selectedValue.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.talririo.cloud.phone.Login;

public class DropListAdapter extends DropListBaseAdapter
{
    public String selectedValue;
    
    final Login login;
    
    public DropListAdapter ( Login login, Context context )
    {
        super ( context );
        this.login = login;
    }
    
    @Override
    protected void bindItem(DropListViewHolder holder, int position) 
    {
        String str = (String) getItem ( position );
        // Tags the delete icon with the row's string so the shared delete listener can tell which
        // item was tapped.
        holder.deleteIcon.setTag ( str );
        holder.label.setText ( str );
        // A null selectedValue matches no row; INVISIBLE keeps the mark's space so labels stay
        // aligned.
        if ( str.equals ( selectedValue ) )
            holder.selectIcon.setVisibility ( View.VISIBLE );
        else
            holder.selectIcon.setVisibility ( View.INVISIBLE );
    }
}
