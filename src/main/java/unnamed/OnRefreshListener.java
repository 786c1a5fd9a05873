package unnamed;

/**
 * Pull-to-refresh listener of RefreshListView.
 */
public interface OnRefreshListener {
	void onRefresh();

	void onCancel();
}
