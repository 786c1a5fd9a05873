/*
 * Clears the file list's filter text, then runs the inherited action for the given filter.
 */
package unnamed;

import com.talririo.cloud.phone.ICab;

public class FilterResetTask extends ActionTask {
    final ICab cab;

    public FilterResetTask(ICab cab) {
        super(cab);
        this.cab = cab;
    }

    @Override
    public void onAction(int filter) {
        cab.iboxListView.setFilterText("");
        super.onAction(filter);
    }
}
