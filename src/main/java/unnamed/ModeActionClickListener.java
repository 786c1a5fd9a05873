/*
 * Handles the up action according to cab.currentPage. Page 0 moves the cloud listing up, page 2
 * returns from history to the upload content, and page 4 moves the local listing up. Any other
 * page does nothing.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

public class ModeActionClickListener implements View.OnClickListener {
    final ICab cab;

    public ModeActionClickListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onClick(View v) {
        switch (cab.currentPage) {
            case 0:
                ((SelectionState) cab.cloudManager.getListener()).dirty = true;
                ICab.navCounter++;
                cab.cloudManager
                        .navigateUpWithMode(ICab.navCounter);
                cab.updateIboxTitle();
                break;

            // The history view is turned off before the upload page is shown again.
            case 2:
                cab.historyShown = false;
                ICab.showUploadContent(cab);
                break;

            case 4:
                ((SelectionState) cab.localManager.getListener()).dirty = true;
                // Local navigation stops at CloudFileManager.currentDir: when localManager is
                // already there, nothing moves and the title is unchanged.
                if (!CloudFileManager.currentDir
                        .equals(cab.localManager.currentPath)) {
                    cab.localManager.navigateUp();
                    cab.updateLocalTitle();
                }

                break;
        }
    }
}
