/*
 * Two int constants whose values are consecutive, differing by one.
 */
package unnamed;

public final class ResourceIdsExtra {
	public static final int resourceIdFirst = 2131034112;
	public static final int resourceIdSecond = 2131034113;
}
