/*
 * Cursor adapter for the upload file list. getView moves the cursor to the row, then creates or
 * reuses the row and its UploadItemHolder and binds the name and thumbnail from the cursor.
 * Finally, it shows the check mark when the entry at the same position in the Upload screen's file
 * list is checked.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.Upload;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

public class UploadCursorAdapter extends CursorAdapterBase
{
    final Upload upload;
    
    public UploadCursorAdapter ( Upload upload, Context context, Cursor cursor )
    {
        super ( upload, context, cursor );
        this.upload = upload;
    }

    @Override
    public void bindView ( View view, Context context, Cursor cursor )
    {
        UploadItemHolder holder = (UploadItemHolder)view.getTag ();
        // The thumbnail key joins column 0, "&" and column 2; for example, 42 and clip.mp4 give
        // "42&clip.mp4".
        holder.name.setText ( cursor.getString ( 2 ) );
        holder.thumb.setImageBitmap ( ThumbnailLoader.load ( cursor.getLong ( 0 ), cursor.getLong ( 0 ) + "&" + cursor.getString ( 2 ), R.drawable.bg_video, true ) );
    }
    
    @Override
    public View getView ( int position, View convertView, ViewGroup parent )
    {
        // Since getView fetches by position itself, a cursor that cannot reach the position raises
        // an error instead of producing an empty row.
        if ( !getCursor ().moveToPosition ( position ) )
        {
            throw new IllegalStateException ( "couldn't move cursor to position " + position );
        }
        else
        {
            UploadItemHolder holder;
            if ( convertView == null )
            {
                // Inflated with the Upload screen as context, rather than the context given to the
                // adapter.
                convertView = newView ( upload, getCursor (), parent );
                holder = new UploadItemHolder ( upload );
                holder.name = (TextView)convertView.findViewById ( R.id.name );
                holder.thumb = (ImageView)convertView.findViewById ( R.id.thumb );
                holder.check = (ImageView)convertView.findViewById ( R.id.check );
                convertView.setTag ( holder );
            }
            else
                holder = (UploadItemHolder)convertView.getTag ();
            bindView ( convertView, upload, getCursor () );
            // upload.files must have an entry for each cursor position; a null entry shows no
            // check.
            IboxFile file = (IboxFile)upload.files.get ( position );
            if ( ( file != null ) && file.checked )
                holder.check.setVisibility ( View.VISIBLE );
            else
                holder.check.setVisibility ( View.GONE );
            return convertView;
        }
    }
    
    @Override
    public View newView ( Context context, Cursor cursor, ViewGroup parent )
    {
        return View.inflate ( context, R.layout.upload_file, null );
    }   
}
