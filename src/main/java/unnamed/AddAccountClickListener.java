/*
 * Click handler for the dropdown's add-certificate header row; it opens the download frame for the
 * server currently typed in certServerEdit.
 */
package unnamed;

import android.view.View;

class AddAccountClickListener implements View.OnClickListener {
    final AccountDropdownClickListener owner;

    AddAccountClickListener(AccountDropdownClickListener ownerListener) {
        owner = ownerListener;
    }

    @Override
    public void onClick(View v) {
        owner.login.showDownloadCertFrame(owner.login.certServerEdit.getText().toString());
    }
}
