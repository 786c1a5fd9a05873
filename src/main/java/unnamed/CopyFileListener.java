package unnamed;

import android.graphics.Point;

import com.talririo.cloud.phone.Copy;
import com.talririo.cloud.phone.entity.IboxFile;

import java.util.Stack;

/**
 * Fills the Copy screen's list with the folders of each listing. Copy pushes the row and offset
 * before opening a folder; after navigating up, the end of the listing pops them back.
 */
public class CopyFileListener implements FileListener {
	final Copy copy;

	public android.widget.ArrayAdapter adapter;

	public Stack positions = new Stack();

	public boolean navigating;

	public CopyFileListener(Copy copy) {
		this.copy = copy;
	}

	@Override
	public void onStart(int taskId) {
		adapter.clear();
	}

	@Override
	public void onItem(int taskId, IboxFile file) {
		if (file != null && file.isDirectory()) {
			adapter.add(file);
		}
	}

	@Override
	public void onEnd(int taskId) {
		adapter.notifyDataSetChanged();
		if (navigating) {
			navigating = false;
			if (!positions.isEmpty()) {
				Point point = (Point) positions.pop();
				copy.listView.setSelectionFromTop(point.x, point.y);
			}
		}
	}
}
