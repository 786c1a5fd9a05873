/*
 * Orders IboxInfo items for display: SHARE_RESOURCE_NAME first, then MY_IBOX_SHARE_NAME, then
 * folders before files, then names by String.compareTo. The share checks run first, so they win
 * over the folder rule.
 */
package unnamed;

import java.util.Comparator;

import jni.talririo.com.IboxInfo;

final class InfoComparator implements Comparator {
		public int compareInfos(IboxInfo lhs, IboxInfo rhs) {
			if (lhs.name.equals(CloudFileManager.SHARE_RESOURCE_NAME)) {
				return -1;
			} else {
				if (rhs.name.equals(CloudFileManager.SHARE_RESOURCE_NAME)) {
					return 1;
				}
			}
			if (rhs.name.equals(CloudFileManager.MY_IBOX_SHARE_NAME)) {
				return 1;
			}
			if (lhs.name.equals(CloudFileManager.MY_IBOX_SHARE_NAME)) {
				return -1;
			}
			if (lhs.isDir && !rhs.isDir)
				return -1;
			if (!lhs.isDir && rhs.isDir)
				return 1;
			return lhs.name.compareTo(rhs.name);
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareInfos((IboxInfo) lhs, (IboxInfo) rhs);
		}
	}
