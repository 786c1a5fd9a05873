/*
 * Dialog button that opens the system wireless settings screen. It is started from the Login
 * activity, so going back from the settings screen returns there.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.talririo.cloud.phone.Login;

public class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    final Login login;

    public WirelessSettingsClickListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        login.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
