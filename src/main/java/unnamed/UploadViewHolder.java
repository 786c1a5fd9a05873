/*
 * Holds an upload row's title, subtitle, icon and position, together with the Upload screen it
 * belongs to.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.Upload;

public class UploadViewHolder
{
    TextView title;
    TextView subtitle;
    ImageView icon;
    int position;
    final Upload upload;
    
    UploadViewHolder ( Upload upload )
    {
        this.upload = upload;
    }
}
