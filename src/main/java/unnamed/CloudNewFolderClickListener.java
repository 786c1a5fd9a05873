package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

public class CloudNewFolderClickListener implements View.OnClickListener {
    final ICab cab;

    public CloudNewFolderClickListener(ICab cab) {
        this.cab = cab;
    }

    /**
     * Opens the new-folder screen for the current cloud folder (type 0).
     */
    @Override
    public void onClick(View v) {
        cab.startCreateNew(cab.cloudManager.currentPath, 0);
    }

}
