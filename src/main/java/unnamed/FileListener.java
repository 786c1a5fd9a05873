/*
 * Callback through which a listing thread reports start, each found item and completion, all keyed
 * by task id.
 */
package unnamed;

import com.talririo.cloud.phone.entity.IboxFile;

public interface FileListener {
	public void onStart(int taskId);
	public void onEnd(int taskId);
	public void onItem(int taskId, IboxFile file);
}
