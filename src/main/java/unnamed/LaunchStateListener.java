package unnamed;

/**
 * Progress of a launch: the program is being started, and the single sign-on offer once it is
 * shown.
 */
public interface LaunchStateListener {
	void onLaunching(boolean launching);

	void onSingleLoginRequired();
}
