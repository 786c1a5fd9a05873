package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

public class LocalNewFolderClickListener implements View.OnClickListener {
    final ICab cab;

    public LocalNewFolderClickListener(ICab cab) {
        this.cab = cab;
    }

    /**
     * Opens the new-folder screen for the current local folder (type 1). CloudNewFolderClickListener
     * does the same for the cloud folder.
     */
    @Override
    public void onClick(View v) {
        cab.startCreateNew(cab.localManager.currentPath, 1);
    }
}
