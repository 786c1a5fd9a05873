package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Login;

/**
 * Delete mark of a saved-server row (its tag is the server): asks before the delete.
 */
public class SuggestionDeleteListener implements View.OnClickListener {
	final Login login;
	final int type;
	final DropListAdapter adapter;

	public SuggestionDeleteListener(Login login, int type, DropListAdapter adapter) {
		this.login = login;
		this.type = type;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		login.confirmDeleteSuggestion((String) v.getTag(), type);
	}
}
