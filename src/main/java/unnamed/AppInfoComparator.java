/*
 * Orders app entries so installed ones come first, then by name within each group; compare casts
 * both raw arguments to SgaAppInfo, so other element types throw ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import jni.talririo.com.SgaAppInfo;

public final class AppInfoComparator implements Comparator
{
	public int compareApps(SgaAppInfo a, SgaAppInfo b)
	{
		if (a.isInstalled && !b.isInstalled)
		{
			return -1;
		}
		else if (!a.isInstalled && b.isInstalled)
		{
			return 1;
		}
		else
		{
			return a.name.compareTo(b.name);
		}
	}

    @Override
    public int compare(Object o, Object o2)
    {
        return compareApps((SgaAppInfo) o, (SgaAppInfo) o2);
    }
}
