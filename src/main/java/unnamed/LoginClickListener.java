/*
 * OK handler: when both fields are filled it copies them into cabInfo, starts SsoLoginThread to
 * post them and dismisses at once.
 */
package unnamed;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final SingleLoginDialog dialog;

    LoginClickListener(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // validateInput returns true on empty input, so the dialog then stays open with its toast.
        if (!this.dialog.validateInput()) {
            this.dialog.cabInfo.mSsoUsername = this.dialog.userNameEdit.getText().toString();
            this.dialog.cabInfo.mSsoPassword = this.dialog.passwordEdit.getText().toString();
            (new SsoLoginThread(this)).start();
            this.dialog.dismiss();
        }

    }
}
