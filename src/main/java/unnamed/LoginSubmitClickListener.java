/*
 * Login button handler. It refuses while an update download is running, then loads the list of
 * alternative server addresses. With no addresses, it logs in against the server the user typed.
 * With addresses, it calls connectAndLogin when the multiline preference is set or no fast address
 * is known; otherwise it logs in directly against AppConfig.fastAddress. A direct login uses the
 * name and password, or the certificate label, tag and PIN, depending on loginByUsername.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;
import com.talririo.ui.MyToast;

public class LoginSubmitClickListener implements View.OnClickListener {
    final Login login;

    public LoginSubmitClickListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // isUpdating is set by UpgradeClickListener when a download starts.
        if (login.isUpdating) {
            MyToast toast = new MyToast(login, false);
            toast.show(R.string.ONLOGIN_ISUPDATING);
            return;
        }

        AppConfig.loadAvailableAddresses(login);//获取多线路
        // A null array and an empty array both count as having no alternatives.
        if (AppConfig.availableAddresses == null || AppConfig.availableAddresses.length <= 0) {
            //不是多线路登录
            AppBuildInfo.init(login);
            // Both direct-login branches run AppBuildInfo.init and clear smsPending before logging
            // in.
            login.smsPending = false;
            if (login.loginByUsername) {
                login.loginWithUsername(login.serverEdit.getText().toString(), login.nameEdit.getText().toString(), login.pwdEdit.getText().toString());
            } else {
                login.loginWithCertificate(login.certServerEdit.getText().toString(),
                        login.certificateEdit.getText().toString(),
                        (String) (login.certificateEdit.getTag()),
                        login.pinEdit.getText().toString());
            }
        } else {
            // 多运营商登陆
            if (LoginPreferences.multilineLoginSet) {
                login.connectAndLogin();
            } else if (AppConfig.fastAddress != null && !AppConfig.fastAddress.isEmpty()) {
                AppBuildInfo.init(login);
                login.smsPending = false;
                if (login.loginByUsername) {
                    login.loginWithUsername(AppConfig.fastAddress, login.nameEdit.getText().toString(), login.pwdEdit.getText().toString());
                } else {
                    login.loginWithCertificate(AppConfig.fastAddress, login.certificateEdit.getText().toString(), (String) (login.certificateEdit.getTag()),
                            login.pinEdit.getText().toString());
                }
            } else {
                login.connectAndLogin();
            }
        }
    }
}
