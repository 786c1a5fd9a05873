package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

import com.talririo.cloud.phone.Upload;

/**
 * Cursor adapter of the upload screen. The cursor is not re-queried on content changes; the
 * screen reloads it itself.
 */
public abstract class CursorAdapterBase extends CursorAdapter
{
    final Upload owner;

    public CursorAdapterBase ( Upload upload, Context context, Cursor cursor )
    {
        super ( context, cursor, 0 );
        this.owner = upload;
    }
}
