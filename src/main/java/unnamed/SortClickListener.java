package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

public class SortClickListener implements View.OnClickListener {
    final ICab cab;

    public SortClickListener(ICab cab) {
        this.cab = cab;
    }

    /**
     * Reloads the offline manager's current path with mode 0.
     */
    @Override
    public void onClick(View v) {
        cab.startCreateNew(cab.offlineManager.currentPath, 0);
    }

}
