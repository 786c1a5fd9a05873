package unnamed;

/**
 * Told by SingleLoginDialog when the single sign-on data was accepted.
 */
public interface LoginDialogCallback {
	void onLoginSuccess();
}
