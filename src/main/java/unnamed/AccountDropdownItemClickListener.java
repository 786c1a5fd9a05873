/*
 * Applies a picked dropdown entry to the certificate field and then closes the popup. The label
 * becomes the text and the caret moves to its end. The extra becomes the tag, which
 * LoginSubmitClickListener later passes to loginWithCertificate.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class AccountDropdownItemClickListener implements AdapterView.OnItemClickListener {
    final AccountDropdownClickListener owner;

    AccountDropdownItemClickListener(AccountDropdownClickListener ownerListener) {
        owner = ownerListener;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        // getItemAtPosition counts the header row, so pos is used without shifting.
        LabeledItem item = (LabeledItem) av.getItemAtPosition(pos);
        owner.login.certificateEdit.setText(item.label);
        owner.login.certificateEdit.setTag(item.extra);
        owner.login.certificateEdit.setSelection(item.label.length());
        owner.login.downloadPopup.dismiss();
    }
}
