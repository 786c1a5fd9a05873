package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.talririo.cloud.phone.Login;

import java.util.List;

public class ConfirmClickListener extends CertificateDialogHandler {
    final Login login;

    public ConfirmClickListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String server = (String) target;
        List<String> servers = AccountState.getServers(login, type);
        if (servers.remove(server)) {
            AccountState.prefs(login).edit().putString("servers\n" + type, TextUtils.join("\n", servers)).apply();
            login.removeSavedAccount(server, type);
        }
    }
}
