package unnamed;

/**
 * Screen measures taken once and shared by the screens; Login stores the status bar height
 * before the first log-in.
 */
public class ScreenMetrics {
	public static int statusBarHeight = 0;
}
