/*
 * Handles a pick in the share-group popup: the chosen group's Bid picks the task kind passed to
 * startIboxTask for the file, then the popup closes.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import java.util.ArrayList;

import jni.talririo.com.IboxShare;

public class ShareTargetClickListener implements AdapterView.OnItemClickListener {
    final ICab cab;
    final ArrayList shares;
    final IboxFile file;

    public ShareTargetClickListener(ICab cab, ArrayList shares, IboxFile file) {
        this.cab = cab;
        this.shares = shares;
        this.file = file;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        int gid = ((IboxShare) shares
                .get(position)).Bid;
        // A nonzero Bid starts task 3 with that id, and a Bid of 0 starts task 2. For example, Bid
        // 17 gives startIboxTask(file, 3, 17). The position must index shares, the list the popup
        // shows.
        if (gid != 0)
            cab.startIboxTask(file, 3,
                    gid);
        else
            cab.startIboxTask(file, 2, gid);
        cab.sharePopup.dismiss();
    }
}
