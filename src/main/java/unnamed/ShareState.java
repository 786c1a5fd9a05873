package unnamed;

/**
 * Process-wide flags shared by Login, ICab and ShareVideo: whether a session is logged in, and
 * whether a share from another app waits for the main screen (one file or several).
 */
public class ShareState {
	public static boolean loggedIn = false;
	public static boolean singleSharePending = false;
	public static boolean multiSharePending = false;
}
