package unnamed;

/**
 * Told by CyRemoteView how the remote session goes. ICabDisplay implements it.
 */
public interface SessionListener extends LaunchStateListener {
	/** The host closed the session; the activity is about to finish. */
	void onSessionClosed();

	/** The channel could not be opened or was lost. */
	void onConnectionLost();

	/** The host refused to launch the resource. */
	void onLaunchFailed();

	/** The launched program is ready to be shown. */
	void onSetupStarted();

	/** A session event reported by the library. */
	void onEvent(int event);
}
