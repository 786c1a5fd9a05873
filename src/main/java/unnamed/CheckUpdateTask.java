/*
 * Fetches the update descriptor at url and parses it as a JSON object. When ret is non-negative
 * and compareVersions of the local versionName against the remote version is negative, it sends
 * message 3 to Login's handler with the apk url and the upgrade type. Any failure, such as a
 * response that is not an object (ClassCastException) or a missing key, is printed and dropped, so
 * no message is sent.
 */
package unnamed;

import android.os.Message;

import com.talririo.cloud.phone.Login;

import jni.talririo.com.SgaAppInfo;

import org.json.JSONObject;
import org.json.JSONTokener;

public class CheckUpdateTask implements Runnable {
    final Login login;
    final String url;
    final int upgradeType;

    public CheckUpdateTask(Login loginActivity, String updateUrl, int upgradeType) {
        login = loginActivity;
        url = updateUrl;
        this.upgradeType = upgradeType;
    }

    @Override
    public void run() {
        String response = Login.fetchUrlContent(this.url);
        try {
            final JSONObject jsonObject = (JSONObject) new JSONTokener(response).nextValue();
            int retCode = jsonObject.getInt("ret");
            // A negative ret is only logged with its msg text.
            if (retCode < 0) {
                Logger.d("ICAB update failed", jsonObject.getString("msg"));
            } else {
                String apkUrl = jsonObject.getString("url");
                String remoteVersion = jsonObject.getString("version");
                if (SgaAppInfo.compareVersions(AppBuildInfo.versionName, remoteVersion) < 0) {
                    // we need update
                    Message msg = Login.getHandler(login).obtainMessage(3);
                    msg.obj = apkUrl;

                    // arg1 carries the caller's upgradeType to the handler unchanged.
                    msg.arg1 = upgradeType;
                    Login.getHandler(login).sendMessage(msg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
