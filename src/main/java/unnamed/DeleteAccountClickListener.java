/*
 * Confirm button for deleting a certificate account; target is the LabeledItem whose extra
 * identifies the account to AccountState.deleteAccount.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;

public class DeleteAccountClickListener extends CertificateDialogHandler {
    final Login login;

    public DeleteAccountClickListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The row is removed only when deleteAccount returns a positive count. If the deleted
        // label is still shown in certificateEdit, the field, the PIN and the tag are cleared so
        // the removed certificate cannot be submitted.
        if (AccountState.deleteAccount(login, (((LabeledItem) target).extra)) > 0) {
            login.certAccountAdapter.remove((LabeledItem) target);
            if (login.certificateEdit.getText().toString().equals(((LabeledItem) target).label)) {
                login.certificateEdit.setText("");
                login.pinEdit.setText("");
                login.certificateEdit.setTag("");
            }
        }
    }
}
