/*
 * Posts the entered user name and password, each encoded, as form data for the resource's SsoID
 * through the native session, then sends the return code as the message what to the dialog's
 * handler, where 0 counts as success.
 */
package unnamed;

import com.talririo.cloud.phone.entity.IboxFile;

import jni.talririo.com.NativeFunction;
import jni.talririo.com.ProxyManager;
import jni.talririo.com.SessionManager;

class SsoLoginThread extends Thread {
    final LoginClickListener clickListener;

    SsoLoginThread(LoginClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        ProxyManager.getSessionManager();
        // The fields are read again on this thread after the dialog was dismissed; their text
        // matches what LoginClickListener copied into cabInfo.
        int retCode = NativeFunction.nativeSGAPostSSOUserData(SessionManager.getSession(), this.clickListener.dialog.cabInfo.SsoID, "username=" + IboxFile.encode(this.clickListener.dialog.userNameEdit.getText().toString()) + "&userpwd=" + IboxFile.encode(this.clickListener.dialog.passwordEdit.getText().toString()));
        this.clickListener.dialog.handler.sendEmptyMessage(retCode);
    }
}
