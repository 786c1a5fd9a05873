package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jni.talririo.com.CABInfo;
import jni.talririo.com.Info;
import jni.talririo.com.cylanlib;

/**
 * Singleton holding the account's remote desktops, read from the server once and kept until
 * cleared. Desktops are ordered by weight, highest first; desktops sharing an mGroup value are
 * collected in a GroupInfo named after the group, and the groups come first.
 */
public class CabResourceManager {
	private static CabResourceManager instance = new CabResourceManager();
	private ArrayList resources = new ArrayList();

	public static CabResourceManager getInstance() {
		return instance;
	}

	private GroupInfo findGroup(String group) {
		for (Object item : resources) {
			if (item instanceof GroupInfo && group.equals(((GroupInfo) item).mGroup)) {
				return (GroupInfo) item;
			}
		}
		return null;
	}

	/**
	 * Appends the given desktops to the list. A null array adds nothing.
	 */
	void loadInfos(Info[] infos) {
		if (infos == null) {
			return;
		}
		Arrays.sort(infos, new WeightComparator());
		ArrayList groups = new ArrayList();
		ArrayList singles = new ArrayList();
		for (Info info : infos) {
			if (TextUtils.isEmpty(info.mGroup)) {
				singles.add(info);
			} else {
				GroupInfo group = findGroup(info.mGroup);
				if (group == null) {
					group = new GroupInfo();
					group.mGroup = info.mGroup;
					group.mName = info.mGroup;
					group.mWeight = info.mWeight;
					resources.add(group);
					groups.add(group);
				}
				group.addMember(info);
			}
		}
		resources.removeAll(groups);
		resources.addAll(0, groups);
		resources.addAll(singles);
	}

	/**
	 * Reads the desktops from the server while the list is empty. Returns a copy of the list; the
	 * entries themselves are shared.
	 */
	public List getResources() {
		if (resources.isEmpty()) {
			CABInfo[] infos = cylanlib.getCabResources();
			loadInfos(infos);
		}
		return new ArrayList(resources);
	}

	public int getCount() {
		return resources.size();
	}

	public Object[] getInfos() {
		return resources.toArray();
	}

	public void clear() {
		resources.clear();
	}
}
