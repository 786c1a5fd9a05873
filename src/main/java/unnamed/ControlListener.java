package unnamed;

/**
 * Told when the remote view changes its lock state: false when the screen was scrolled.
 */
public interface ControlListener {
	void onPanelVisibilityChanged(boolean locked);
}
