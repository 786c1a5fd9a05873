/*
 * Orders IboxInfo items with folders before files, then by case-sensitive String.compareTo of
 * names, without the share entries InfoComparator promotes.
 */
package unnamed;

import java.util.Comparator;

import jni.talririo.com.IboxInfo;

final class InfoNameComparator implements Comparator {
		public int compareInfoNames(IboxInfo lhs, IboxInfo rhs) {
			if (lhs.isDir && !rhs.isDir)
				return -1;
			if (!lhs.isDir && rhs.isDir)
				return 1;
			return lhs.name.compareTo(rhs.name);
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareInfoNames((IboxInfo) lhs, (IboxInfo) rhs);
		}
	}
