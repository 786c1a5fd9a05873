package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

public class ModeActionClickListener implements View.OnClickListener {
    final ICab cab;

    public ModeActionClickListener(ICab cab) {
        this.cab = cab;
    }

    /**
     * Behavior depends on the current tab. Tabs other than 0, 2 and 4 do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (cab.currentTab) {
            // The offline state must be a SelectionState. It is marked dirty and reloaded under a
            // fresh request serial, then the title is updated.
            case 0:
                ((SelectionState) cab.offlineManager.getState()).dirty = true;
                ICab.requestSerial++;
                cab.offlineManager
                        .reload(ICab.requestSerial);
                cab.updateIboxTitle();
                break;

            // Search mode is turned off before the list reloads.
            case 2:
                cab.searchActive = false;
                ICab.reloadList(cab);
                break;

            case 4:
                ((SelectionState) cab.iboxManager.getState()).dirty = true;
                // The directory is restored and the title updated only when the path differs from
                // CloudFileManager.currentDir. currentDir must be non-null.
                if (!CloudFileManager.currentDir
                        .equals(cab.iboxManager.currentPath)) {
                    cab.iboxManager.restoreCurrentDir();
                    cab.updateLocalTitle();
                }

                break;
        }
    }
}
