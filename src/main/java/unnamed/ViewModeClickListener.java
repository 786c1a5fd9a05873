package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

public class ViewModeClickListener implements View.OnClickListener {
    final ICab cab;

    public ViewModeClickListener(ICab cab) {
        this.cab = cab;
    }

    /**
     * Reloads the ibox manager's current path with mode 1. SortClickListener uses mode 0 on the
     * offline manager.
     */
    @Override
    public void onClick(View v) {
        cab.startCreateNew(cab.iboxManager.currentPath, 1);
    }
}
