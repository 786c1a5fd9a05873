/*
 * Adapter over the upload screen's upload.files list: each row is an IboxFile drawn as a folder or
 * a file, and the item id is simply the position. Rows are recycled through an UploadViewHolder
 * kept in the view's tag.
 */
package unnamed;

import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.Upload;
import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.Arrays;

/**
 * Lists the folder shown by the upload screen's file mode: the entries of upload.files, folders
 * first, each with its type icon, size and check mark.
 */
public class UploadFileAdapter extends BaseAdapter
{
    final Upload upload;

    public UploadFileAdapter ( Upload upload )
    {
        this.upload = upload;
    }

    /** Folders first, then by path name. */
    public static void sort ( File[] entries )
    {
        Arrays.sort ( entries, new FileComparator () );
    }

    @Override
    public int getCount ()
    {
        return upload.files.size ();
    }

    @Override
    public Object getItem ( int position )
    {
        return upload.files.get ( position );
    }

    @Override
    public long getItemId ( int position )
    {
        return position;
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent )
    {
        UploadViewHolder holder;
        // A fresh row is inflated and its views are looked up once. A recycled row brings its
        // holder back from the tag, so every field below must be set again on each bind.
        if ( convertView == null )
        {
            convertView = View.inflate ( upload, R.layout.upload_file, null );
            holder = new UploadViewHolder ( upload );
            holder.title = (TextView)convertView.findViewById ( R.id.name );
            holder.subtitle = (TextView)convertView.findViewById ( R.id.desc );
            holder.icon = (ImageView)convertView.findViewById ( R.id.thumb );
            convertView.setTag ( holder );
        }
        else
            holder = (UploadViewHolder)convertView.getTag ();
        // The holder records which entry it now shows, since a recycled row may have shown
        // another.
        holder.position = position;
        IboxFile file = (IboxFile)upload.files.get ( position );
        holder.title.setText ( file.name );
        // Whether the entry is a folder is asked of the file system at bind time from file.path,
        // not taken from the entry. Both branches set the subtitle's visibility, so a recycled row
        // never keeps the other kind's state.
        if ( new File ( file.path ).isDirectory () )
        {
            holder.icon.setImageResource ( R.drawable.bg_dir );
            holder.subtitle.setVisibility ( View.GONE );
        }
        else
        {
            holder.icon.setImageResource ( CloudFileManager.getFileIcon ( file.name ) );
            holder.subtitle.setText ( Formatter.formatFileSize ( upload, file.size ) );
            holder.subtitle.setVisibility ( View.VISIBLE );
        }
        convertView.findViewById ( R.id.check ).setVisibility ( file.checked ? View.VISIBLE : View.GONE );
        return convertView;
    }
}
