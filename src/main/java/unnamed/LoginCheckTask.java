/*
 * Runs one login for a UserEntity and hands the LoginReturn to the listener. In platform mode it
 * logs in at a resolved server address and, on login state 0, records that address as an override
 * for the entity's server. Otherwise it logs in normally, fills in a default upgrade address, and
 * when that address holds an id= parameter it queries its host's check_version page, storing
 * either the reply's message or its package URL and version and setting mUpgrade. With a null
 * listener it does nothing, not even the login.
 */
package unnamed;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.entity.UserEntity;

import jni.talririo.com.LoginReturn;
import jni.talririo.com.SgaAppInfo;

import org.json.JSONObject;
import org.json.JSONTokener;

final class LoginCheckTask implements Runnable {
    final LoginResultListener callback;
    final UserEntity entity;

    LoginCheckTask(LoginResultListener callback, UserEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        try {
            if(this.callback != null) {
                LoginReturn ret;
                if(AppConfig.isPlatformMode()) {
                    String serverAddress = AppConfig.resolveServerAddress(this.entity.server);
                    ret = this.entity.loginWithAddress(serverAddress);
                    if(ret.mLoginState == 0) {
                        AppConfig.putServerOverride(this.entity.server, serverAddress);
                    }

                    this.callback.onLoginResult(ret);
                } else {
                    JSONTokener tokener;
                    ret = this.entity.login();
                    // mUpgrade 1 always takes the default address; any value other than 2 takes it
                    // only when the server sent none, so with 2 and no URL the version check is
                    // skipped.
                    if(ret.mUpgrade == 1) {
                        ret.package_url = AppConfig.default8UpgradeAddress;
                    } else if(ret.mUpgrade != 2 && ret.package_url == null) {
                        ret.package_url = AppConfig.default8UpgradeAddress;
                    }

                    Logger.d("ICAB", "ret.package_url =" + ret.package_url);
                    String host;
                    if(ret.package_url != null && !ret.package_url.isEmpty()) {
                        // Skip past the scheme ("http://" or "https://") when looking for the end of the host part:
                        // its first slash, or the query when the address has no path.
                        int hostStart = ret.package_url.indexOf("://") + 3;
                        int slashIndex = ret.package_url.indexOf("/", hostStart);
                        if(slashIndex < 0) {
                            slashIndex = ret.package_url.indexOf("?", hostStart);
                        }
                        host = null;
                        if(slashIndex >= 0) {
                            host = ret.package_url.substring(0, slashIndex);
                        }

                        int idIndex;
                        if((idIndex = ret.package_url.indexOf("id=", 0)) >= 0) {
                            String idParam = ret.package_url.substring(idIndex, ret.package_url.length());
                            String checkUrl = host + "/app?act=check_version&" + idParam + "&platform=androidPhone&appid=" + AppBuildInfo.appId;
                            // Same request but ending at appid= with no value; stored in
                            // mEightUpdateUrl only when the check succeeds.
                            String updateUrl = host + "/app?act=check_version&" + idParam + "&platform=androidPhone&appid=";
                            String response = Login.fetchUrlContent(checkUrl);

                            // Parse and field errors are caught here so the listener still
                            // receives ret with its login result.
                            try {
                                tokener = new JSONTokener(response);
                                JSONObject object = (JSONObject)tokener.nextValue();
                                ret.mUpdateInfoRet = object.getInt("ret");
                                // A negative ret means the check failed and msg says why; the
                                // package fields keep their earlier values.
                                if(ret.mUpdateInfoRet < 0) {
                                    ret.mPackMessage = object.getString("msg");
                                    Logger.d("ICAB", ret.mPackMessage);
                                } else {
                                    ret.mEightUpdateUrl = updateUrl;
                                    ret.mPackageUrl = object.getString("url");
                                    ret.mPackVersion = object.getString("version");
                                    // A comparison of zero or more between this build's version
                                    // and the reported one sets mUpgrade to 0; a negative result
                                    // sets 3.
                                    if(SgaAppInfo.compareVersions(AppBuildInfo.versionName, ret.mPackVersion) >= 0) {
                                        ret.mUpgrade = 0;
                                    } else {
                                        ret.mUpgrade = 3;
                                    }

                                    Logger.d("ICAB", ret.mPackageUrl);
                                    Logger.d("ICAB", ret.mPackVersion);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    this.callback.onLoginResult(ret);
                    return;
                }
            }
        } catch (Exception e) {
            // An exception from login or from the listener ends the task here, with no further
            // callback.
            e.printStackTrace();
        }

    }
}
