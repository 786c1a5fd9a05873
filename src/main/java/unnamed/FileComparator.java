/*
 * Orders files with directories first, then by File.compareTo on the abstract pathname; compare
 * casts both arguments to File.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class FileComparator implements Comparator {
		public int compareFiles(File lhs, File rhs) {
			if (lhs.isDirectory() && !rhs.isDirectory())
				return -1;
			if (!lhs.isDirectory() && rhs.isDirectory())
				return 1;
			return lhs.compareTo(rhs);
		}

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareFiles((File) lhs, (File) rhs);
		}
	}
