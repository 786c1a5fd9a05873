package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talririo.cloud.phone.Login;

/**
 * A pick from a saved-server list (type 0 user form, 1 certificate form, 2 download form): the
 * field already holds the server; the rest of that form is filled from the saved account.
 */
public class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
	final Login login;
	final int type;
	final DropListAdapter adapter;

	public SuggestionItemClickListener(Login login, int type, DropListAdapter adapter) {
		this.login = login;
		this.type = type;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String server = (String) parent.getItemAtPosition(position);
		adapter.selectedValue = server;
		switch (type) {
		case 0:
			login.fillFromUser(server, null);
			break;
		case 1:
			String[] account = AccountState.loadAccount(login, server, 1);
			login.certificateEdit.setText(account[1]);
			login.certificateEdit.setTag(account[2]);
			login.pinEdit.setText("");
			break;
		default:
			login.downloadNameEdit.requestFocus();
			break;
		}
	}
}
