package unnamed;

import java.util.ArrayList;
import java.util.List;

import jni.talririo.com.Info;

/**
 * A named group of resources shown as one cell; it holds its members in the order added.
 */
public class GroupInfo extends ResourceInfo {
	private final List<Info> children = new ArrayList<Info>();

	public void addMember(Info info) {
		children.add(info);
	}

	public Info getInfo(int index) {
		return children.get(index);
	}

	public List<Info> getChildren() {
		return children;
	}

	public int size() {
		return children.size();
	}

	/**
	 * How many members are open now.
	 */
	public int getOpenCount() {
		int count = 0;
		for (Info info : children) {
			if (info.isOpen) {
				count++;
			}
		}
		return count;
	}

	@Override
	public boolean isGroup() {
		return true;
	}
}
