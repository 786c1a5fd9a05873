/*
 * Opens the certificate-account dropdown on the login screen. The first click builds the adapter,
 * the popup, an add-certificate header row and three helper listeners, and stores them on the
 * Login activity so later clicks reuse them. Every click then empties the adapter, reloads the
 * accounts for the server typed in certServerEdit, and toggles the popup under the anchor view.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

public class AccountDropdownClickListener implements View.OnClickListener {
    final Login login;
    final View anchor;

    public AccountDropdownClickListener(Login loginActivity, View anchorView) {
        login = loginActivity;
        anchor = anchorView;
    }

    @Override
    public void onClick(View v) {
        // certAccountAdapter is the built-once flag: the popup, header and listeners are wired
        // only while it is null.
        if (login.certAccountAdapter == null) {
            login.certAccountAdapter = new LoginAccountAdapter(login, login);
            login.downloadPopup = login.createPopup(login.downloadPopup, login.certificateEdit);

            ListView listView = (ListView) login.downloadPopup.getContentView();
            TextView addCertButton = (TextView) login.getLayoutInflater().inflate(R.layout.drop_textview, null);
            addCertButton.setText(login.getString(R.string.LOGIN_CERTIFICATE_ADD));
            addCertButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_go, 0);
            // The header is added before setAdapter because ListView on older Android rejects a
            // header added after an adapter is set.
            listView.addHeaderView(addCertButton);
            listView.setAdapter(login.certAccountAdapter);
            login.clickListener = new AccountSelectClickListener(this);
            login.certAccountAdapter.setDeleteListener(login.clickListener);
            addCertButton.setOnClickListener(new AddAccountClickListener(this));
            listView.setOnItemClickListener(new AccountDropdownItemClickListener(this));
        }

        // The adapter is cleared on every click so that reloading for a changed server leaves no
        // entries from the previous server and no duplicates.
        login.certAccountAdapter.clear();
        AccountState.loadAccounts(login, login.certServerEdit.getText().toString(), login.certAccountAdapter);

        Login.toggleLoginPopup(login, login.downloadPopup, login.certificateEdit, anchor);
    }
}
