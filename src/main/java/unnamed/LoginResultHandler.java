/*
 * Applies a login result on the UI thread. A result is discarded, and any session it opened is
 * closed, if it arrives after the connect dialog has closed, after the current user has changed,
 * or while an upgrade builder is pending. Otherwise the session is stored and success goes to
 * onLoginSuccess. Failures are routed by cylanlib's last error code to the verify, local-password
 * or dynamic-password frame, or else to a toast with the session's error text or the text for the
 * login state.
 */
package unnamed;

import com.talririo.cloud.phone.Login;
import com.talririo.ui.MyToast;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;
import jni.talririo.com.cylanlib;

//回调
class LoginResultHandler implements Runnable {
    final LoginResultCallback owner;
    final LoginReturn loginReturn;

    LoginResultHandler(LoginResultCallback callback, LoginReturn returnValue) {
        owner = callback;
        loginReturn = returnValue;
    }

    @Override
    public void run() {
        // The button is re-enabled first so it works on every path; the success branch disables it
        // again.
        owner.login.loginButton.setEnabled(true);

        // a stale result: the dialog is gone, the user changed or an upgrade prompt is pending
        if (!Login.getConnectDialog(owner.login).isShowing() || !owner.user.equals(owner.login.currentUser) || Login.getUpgradeDialogBuilder(owner.login) != null) {
            // State 0 is the success case, in which a session was opened; closing it stops a
            // discarded result from leaving that session open.
            if (loginReturn.mLoginState == 0) {
                cylanlib.closeSession(loginReturn.mSession);
            }

            if (Login.getConnectDialog(owner.login).isShowing()) {
                Login.getConnectDialog(owner.login).dismiss();
            }

            return;
        }

        if (Login.getConnectDialog(owner.login) != null && Login.getConnectDialog(owner.login).isShowing()) {
            Login.getConnectDialog(owner.login).dismiss();
        }

        // The session is stored for failures too, because the -733 branch reads its error text
        // from this session.
        SessionManager.setSession(loginReturn.mSession);
        if (loginReturn.mLoginState == 0) {
            owner.login.loginButton.setEnabled(false);
            owner.login.onLoginSuccess(owner.user, loginReturn);
        } else if (cylanlib.getSgaError() == -607) {
            owner.login.showVerifyPanel(owner.user);
        } else if (cylanlib.getSgaError() == -409) {
            owner.login.showLocalPwdFrame(owner.user);
        } else if (cylanlib.getSgaError() == -410) {
            owner.login.showDynamicPwdFrame(owner.user);
        } else if (cylanlib.getSgaError() == -733) {
            String errDescribe = NativeFunction.nativeGetSessionErrorMessage(SessionManager.getSession());
            MyToast toast = new MyToast(owner.login, false);
            toast.show(errDescribe);
        } else {
            // If building the message for mLoginState throws, the generic unknown-error string is
            // shown instead.
            try {
                String errMessage = ErrorMessages.getMessage(owner.login, loginReturn.mLoginState);
                MyToast toast = new MyToast(owner.login, false);
                toast.show(errMessage);
            } catch (Exception ex) {
                MyToast toast = new MyToast(owner.login, false);
                toast.show(owner.login.getString(ResourceIds.unknownError));
                ex.printStackTrace();
            }
        }
    }
}
