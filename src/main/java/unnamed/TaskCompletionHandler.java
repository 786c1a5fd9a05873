/*
 * Once a task finishes, closes the edit menu, marks the task completed, and reopens the current
 * cloud folder with a new navigation counter; cancel does nothing.
 */
package unnamed;

import com.talririo.cloud.phone.ICab;

public class TaskCompletionHandler implements OnRefreshListener {
    final ICab cab;
    final ActionTask task;

    public TaskCompletionHandler(ICab cab, ActionTask task) {
        this.cab = cab;
        this.task = task;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onRefresh() {
        cab.hideEditMenu();
        task.completed = true;
        ICab.navCounter++;
        cab.cloudManager.openWithMode(
                cab.cloudManager.currentPath,
                ICab.navCounter);

    }
}
