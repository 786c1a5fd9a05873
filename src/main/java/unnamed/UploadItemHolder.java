package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.Upload;

/**
 * Row holder of the media upload list: name, thumbnail and check mark.
 */
public class UploadItemHolder
{
    TextView name;
    ImageView thumb;
    ImageView check;
    final Upload upload;

    UploadItemHolder ( Upload upload )
    {
        this.upload = upload;
    }
}
