/*
 * Holds app-wide settings as static fields, filled once from the config.ini asset by loadConfig
 * and then read through the fields and getters. loadConfig reads the asset and hands the text to
 * parseConfig, which matches each non-comment line's key against the *_KEY constants and stores
 * the converted value. It then overlays the fast address and the available-address list saved in
 * SharedPreferences. Server lookups go through resolveServerAddress, which prefers addresses
 * registered with putServerOverride, then asks the native layer, then falls back to the gateway
 * address.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import jni.talririo.com.NativeFunction;

public class AppConfig {
    public static boolean enabledByDefault = true;

    /**
     * Together with canUseOtherServerAddr this decides the result of canChangeServerAddress.
     */
    public static boolean useDefaultServerAddr;
    public static String defaultServerAddr = null;
    public static boolean canUseOtherServerAddr;
    private static boolean showOfflineLogin = true;
    private static boolean platformMode = false;
    public static boolean canUseCertLogin = true;
    public static String defaultUsername = null;
    public static String defaultPassword = null;
    public static String telecomOemName = "BeiJingDianXin";
    public static String telecomOfficeOemName = "BeiJingDianXin_Office";
    public static String electronicsOemName = "ZhongShanDianZi";
    public static boolean showLocalLeft = true;
    public static boolean hideServerAddr;
    /**
     * Starts as the same text as DEFAULT_OEM. The OEM key replaces it, and loadConfig and
     * isDefaultOem compare against it.
     */
    private static String oem = "talririo";
    private static String loginServerAddressString = null;
    private static String gatewayServerAddress = null;
    /**
     * Set after the first loadConfig attempt, even when the asset could not be read, so later
     * calls do nothing.
     */
    private static boolean configLoaded = false;
    public static boolean autoLockOnZoom = true;
    public static boolean useScreenSize = false;
    public static boolean showQuickClose = false;
    /**
     * Maps a server key to an address and is filled by putServerOverride. Once a key is present
     * here, the native lookup is skipped even if the stored value is null.
     */
    private static Map serverAddressOverrides = new HashMap();
    public static boolean autoKbdOn = false;
    public static boolean staticsLog = false;
    public static boolean hideRememberPassword = false;
    public static boolean showIcab = true;
    public static boolean show3GFlow = false;
    public static String icabLabel = null;
    public static String videoLabel = null;
    public static String iboxLabel = null;
    public static boolean disableCloseButton = false;
    public static boolean loginInfoReadable = false;
    public static boolean passwordCheck = false;
    public static boolean autoLoginCheck = false;
    public static boolean disableReturnButton = false;
    /**
     * Comma-split list. It is first set from the SGAAvailableAddress key, then replaced in
     * loadAvailableAddresses when a non-empty list is saved in preferences.
     */
    public static String[] availableAddresses = null;
    public static boolean defaultEnabledFlag = true;
    /**
     * Set from preferences by loadAvailableAddresses, and is the empty string when nothing is
     * saved.
     */
    public static String fastAddress = null;
    public static boolean logoutSingleClick = false;
    public static boolean multilineLoginCheck = true;
    public static boolean hiddenToolBar = false;
    public static boolean icabToolBarCanMove = false;
    public static boolean icabSwitchForVpn = false;
    public static boolean useDefault8UpgradeAddress = false;
    /**
     * Holds a value that itself contains '='; parseConfig rejoins the parts.
     */
    public static String default8UpgradeAddress = null;
    /**
     * These integer settings stay 0 unless config.ini sets them.
     */
    public static int cabRollSpeed = 0;
    public static int minWidth = 0;
    public static int minHeight = 0;
    /**
     * Runtime flag, not a config key: Login clears it when opened after a logout, so the saved
     * user is not logged in again automatically.
     */
    public static boolean autoLoginAllowed = true;
    /**
     * No config key sets it; ICabDisplay tests it when the screen turns to landscape.
     */
    public static boolean landscapeOption = false;

    /**
     * Keys are matched exactly and case-sensitively against the trimmed text before the first '='
     * of a line.
     */
    public static final String USE_DEFAULT_SERVER_ADDR_KEY = "UseDefaultServerAddr";
    public static final String DEFAULT_SERVER_ADDR_KEY = "DefaultServerAddr";
    public static final String CAN_USE_OTHER_SERVER_ADDR_KEY = "CanUseOtherServerAddr";
    public static final String SHOW_OFFLINE_LOGIN_KEY = "ShowOfflineLogin";

    public static final String CAN_USE_CERT_LOGIN_KEY = "CanUseCertLogin";
    public static final String HIDE_SERVER_ADDR_KEY = "HideServerAddr";
    public static final String SHOW_ICAB_KEY = "ShowICAB";
    public static final String SHOW_LOCAL_LEFT_KEY = "ShowLocalLeft";
    public static final String DEFAULT_USERNAME_KEY = "DefaultUsername";
    public static final String DEFAULT_PASSWORD_KEY = "DefaultPassword";
    public static final String OEM_KEY = "OEM";
    public static final String PLATFORM_MODE_KEY = "PlatformMode";
    public static final String LOGIN_SERVER_ADDRESS_STRING_KEY = "LoginServerAddressString";
    public static final String GATEWAY_SERVER_ADDRESS_KEY = "GatewayServerAddress";
    public static final String AUTO_LOCK_ON_ZOOM_KEY = "AutoLockOnZoom";
    public static final String USE_SCREEN_SIZE_KEY = "UseScreenSize";
    public static final String SHOW_QUICK_CLOSE_KEY = "ShowQuickClose";
    public static final String AUTO_KBD_ON_KEY = "AutoKbdOn";
    public static final String STATICS_LOG_KEY = "StaticsLOG";
    public static final String HIDE_REMEMBER_PASSWORD_KEY = "HideRememberPassword";
    public static final String SHOW_3G_FLOW_KEY = "Show3GFlow";
    public static final String ICAB_LABEL_KEY = "ICABLabel";
    public static final String VIDEO_LABEL_KEY = "VIDEOLabel";
    public static final String IBOX_LABEL_KEY = "IBOXLabel";
    public static final String DISABLE_CLOSE_BUTTON_KEY = "DisableCloseButton";
    public static final String LOGIN_INFO_READABLE_KEY = "LoginInfoReadable";
    public static final String PASSWORD_CHECK_KEY = "PasswordCheck";
    public static final String AUTO_LOGIN_CHECK_KEY = "AutoLoginCheck";
    public static final String DISABLE_RETURN_BUTTON_KEY = "DisableReturnButton";
    public static final String SGA_AVAILABLE_ADDRESS_KEY = "SGAAvailableAddress";
    public static final String LOGOUT_SINGLE_CLICK_KEY = "LogoutSingleClick";
    /**
     * Unlike the other keys this one is lower case with an underscore, and config.ini has to match
     * it exactly.
     */
    public static final String MULTILINE_LOGIN_CHECK_KEY = "multiline_loginCheck";
    public static final String HIDDEN_TOOL_BAR_KEY = "HiddenToolBar";
    public static final String ICAB_TOOL_BAR_CAN_MOVE_KEY = "ICABToolBarCanMove";
    public static final String ICAB_SWITCH_FOR_VPN_KEY = "ICabSwitchForVpn";
    public static final String USE_DEFAULT8_UPGRADE_ADDRESS_KEY = "UseDefault8UpgradeAdress";
    public static final String DEFAULT8_UPGRADE_ADDRESS_KEY = "Default8UpgradeAdress";
    public static final String CAB_ROLL_SPEED_KEY = "CabRollSpeed";
    /**
     * Same text as the initial oem value and as the literal checked in isDefaultOem.
     */
    public static final String DEFAULT_OEM = "talririo";
    public static final String MIN_WIDTH_KEY = "MinWidth";
    public static final String MIN_HEIGHT_KEY = "MinHeight";

    public static boolean isHideServerAddr() {
        return hideServerAddr;
    }

    /**
     * A non-numeric value throws NumberFormatException. parseConfig does not catch it and
     * loadConfig only catches IOException, so it escapes loadConfig and leaves configLoaded false.
     */
    private static int parseInt(String value) {
        return Integer.parseInt(value.replace("\n", "").trim());
    }

    /**
     * Splits the text on '\n' only, so a '\r' from CRLF endings stays on the line; trim removes it
     * from keys and values. Unknown keys and blank lines match nothing and are ignored. A key that
     * appears twice keeps its last value.
     */
    private static void parseConfig(String configContent) {
        String[] lines = configContent.split("\n");
        for (int i = 0; i < lines.length; i++) {
            // Only a '#' in the first column marks a comment. An indented '#' line is parsed, and
            // its key then matches nothing.
            if (!lines[i].startsWith("#")) {
                // Splits on every '='. Example: 'DefaultServerAddr = host:443' gives the key
                // 'DefaultServerAddr' and the value 'host:443'. 'Key=' yields a one-element array
                // because trailing empty strings are dropped, so reading parts[1] for a matched
                // key throws ArrayIndexOutOfBoundsException.
                String[] parts = lines[i].split("=");
                String key = parts[0].trim();
                if (key.compareTo(OEM_KEY) == 0) {
                    oem = trimValue(parts[1]);
                } else if (key.compareTo(USE_DEFAULT_SERVER_ADDR_KEY) == 0) {
                    useDefaultServerAddr = parseBoolean(parts[1]);
                } else if (key.compareTo(DEFAULT_SERVER_ADDR_KEY) == 0) {
                    defaultServerAddr = trimValue(parts[1]);
                } else if (key.compareTo(CAN_USE_OTHER_SERVER_ADDR_KEY) == 0) {
                    canUseOtherServerAddr = parseBoolean(parts[1]);
                } else if (key.compareTo(SHOW_OFFLINE_LOGIN_KEY) == 0) {
                    showOfflineLogin = parseBoolean(parts[1]);
                } else if (key.compareTo(CAN_USE_CERT_LOGIN_KEY) == 0) {
                    canUseCertLogin = parseBoolean(parts[1]);
                } else if (key.compareTo(HIDE_SERVER_ADDR_KEY) == 0) {
                    hideServerAddr = parseBoolean(parts[1]);
                } else if (key.compareTo(SHOW_ICAB_KEY) == 0) {
                    showIcab = parseBoolean(parts[1]);
                } else if (key.compareTo(SHOW_LOCAL_LEFT_KEY) == 0) {
                    showLocalLeft = parseBoolean(parts[1]);
                } else if (key.compareTo(DEFAULT_USERNAME_KEY) == 0) {
                    defaultUsername = trimValue(parts[1]);
                } else if (key.compareTo(DEFAULT_PASSWORD_KEY) == 0) {
                    defaultPassword = trimValue(parts[1]);
                } else if (key.compareTo(PLATFORM_MODE_KEY) == 0) {
                    platformMode = parseBoolean(parts[1]);
                } else if (key.compareTo(LOGIN_SERVER_ADDRESS_STRING_KEY) == 0) {
                    loginServerAddressString = trimValue(parts[1]);
                } else if (key.compareTo(GATEWAY_SERVER_ADDRESS_KEY) == 0) {
                    gatewayServerAddress = trimValue(parts[1]);
                } else if (key.compareTo(AUTO_LOCK_ON_ZOOM_KEY) == 0) {
                    autoLockOnZoom = parseBoolean(parts[1]);
                } else if (key.compareTo(USE_SCREEN_SIZE_KEY) == 0) {
                    useScreenSize = parseBoolean(parts[1]);
                } else if (key.compareTo(SHOW_QUICK_CLOSE_KEY) == 0) {
                    showQuickClose = parseBoolean(parts[1]);
                } else if (key.compareTo(AUTO_KBD_ON_KEY) == 0) {
                    autoKbdOn = parseBoolean(parts[1]);
                } else if (key.compareTo(STATICS_LOG_KEY) == 0) {
                    staticsLog = parseBoolean(parts[1]);
                } else if (key.compareTo(HIDE_REMEMBER_PASSWORD_KEY) == 0) {
                    hideRememberPassword = parseBoolean(parts[1]);

                } else if (key.compareTo(MIN_WIDTH_KEY) == 0) {
                    minWidth = parseInt(parts[1]);
                } else if (key.compareTo(MIN_HEIGHT_KEY) == 0) {
                    minHeight = parseInt(parts[1]);
                } else if (key.compareTo(SHOW_3G_FLOW_KEY) == 0) {
                    show3GFlow = parseBoolean(parts[1]);
                } else if (key.compareTo(ICAB_LABEL_KEY) == 0) {
                    icabLabel = trimValue(parts[1]);
                } else if (key.compareTo(IBOX_LABEL_KEY) == 0) {
                    iboxLabel = trimValue(parts[1]);
                } else if (key.compareTo(VIDEO_LABEL_KEY) == 0) {
                    videoLabel = trimValue(parts[1]);
                } else if (key.compareTo(DISABLE_CLOSE_BUTTON_KEY) == 0) {
                    disableCloseButton = parseBoolean(parts[1]);
                } else if (key.compareTo(LOGIN_INFO_READABLE_KEY) == 0) {
                    loginInfoReadable = parseBoolean(parts[1]);
                } else if (key.compareTo(PASSWORD_CHECK_KEY) == 0) {
                    passwordCheck = parseBoolean(parts[1]);
                } else if (key.compareTo(AUTO_LOGIN_CHECK_KEY) == 0) {
                    autoLoginCheck = parseBoolean(parts[1]);
                } else if (key.compareTo(DISABLE_RETURN_BUTTON_KEY) == 0) {
                    disableReturnButton = parseBoolean(parts[1]);
                } else if (key.compareTo(SGA_AVAILABLE_ADDRESS_KEY) == 0) {
                    // Entries are not trimmed one by one: 'a, b' gives 'a' and ' b'.
                    availableAddresses = trimValue(parts[1]).split(",");
                } else if (key.compareTo(LOGOUT_SINGLE_CLICK_KEY) == 0) {
                    logoutSingleClick = parseBoolean(parts[1]);
                } else if (key.compareTo(MULTILINE_LOGIN_CHECK_KEY) == 0) {
                    multilineLoginCheck = parseBoolean(parts[1]);
                } else if (key.compareTo(HIDDEN_TOOL_BAR_KEY) == 0) {
                    hiddenToolBar = parseBoolean(parts[1]);
                } else if (key.compareTo(ICAB_TOOL_BAR_CAN_MOVE_KEY) == 0) {
                    icabToolBarCanMove = parseBoolean(parts[1]);
                } else if (key.compareTo(ICAB_SWITCH_FOR_VPN_KEY) == 0) {
                    icabSwitchForVpn = parseBoolean(parts[1]);
                } else if (key.compareTo(USE_DEFAULT8_UPGRADE_ADDRESS_KEY) == 0) {
                    useDefault8UpgradeAddress = parseBoolean(parts[1]);
                } else if (key.compareTo(DEFAULT8_UPGRADE_ADDRESS_KEY) == 0) {
                    default8UpgradeAddress = trimValue(parts[1]) + "=" + trimValue(parts[2]);
                } else if (key.compareTo(CAB_ROLL_SPEED_KEY) == 0) {
                    cabRollSpeed = parseInt(parts[1]);
                }
            }
        }
    }

    /**
     * Only the exact text '1' after trimming is true; 'true', 'yes' or '01' all give false.
     */
    private static boolean parseBoolean(String value) {
        return value.replace("\n", "").trim().compareTo("1") == 0;
    }

    private static String trimValue(String value) {
        return value.replace("\n", "").trim();
    }

    public static boolean isPlatformMode() {
        return platformMode;
    }

    public static String getLoginServerAddressString() {
        return loginServerAddressString;
    }

    public static void setLoginServerAddressString(String loginServerAddressString) {
        AppConfig.loginServerAddressString = loginServerAddressString;
    }

    public static String getGatewayServerAddress() {
        return gatewayServerAddress;
    }

    public static boolean isAutoLockOnZoom() {
        return autoLockOnZoom;
    }

    public static void putServerOverride(String serverKey, String serverAddress) {
        serverAddressOverrides.put(serverKey, serverAddress);
    }

    /**
     * Lookup order is an explicit override for the key first, then the native lookup against the
     * gateway address, then the gateway address itself when the native result is null or empty.
     * HashMap accepts a null key, so a null serverKey passes the override check.
     */
    public static String resolveServerAddress(String serverKey) {
        String resolvedAddress;
        if (serverAddressOverrides.containsKey(serverKey)) {
            resolvedAddress = (String) serverAddressOverrides.get(serverKey);
        } else {
            resolvedAddress = NativeFunction.getServerByCompany(gatewayServerAddress, serverKey);
            if (TextUtils.isEmpty(resolvedAddress)) {
                resolvedAddress = gatewayServerAddress;
            }
        }
        return resolvedAddress;
    }

    public static String getResolvedLoginServerAddress() {
        // The key is loginServerAddressString, which comes from the config or from
        // setLoginServerAddressString. If neither has set it, null is the lookup key.
        return resolveServerAddress(loginServerAddressString);
    }

    public static boolean canChangeServerAddress() {
        // Reduces to !useDefaultServerAddr || canUseOtherServerAddr. It is false only when
        // UseDefaultServerAddr is 1 and CanUseOtherServerAddr is not 1.
        return !useDefaultServerAddr || useDefaultServerAddr && canUseOtherServerAddr;
    }

    public static boolean isShowOfflineLogin() {
        return showOfflineLogin;
    }

    public static String getOem() {
        return oem;
    }

    /**
     * Loads the asset only on the first call. Each field keeps its initial value until this has
     * run.
     */
    public static void loadConfig(Context context) {
        if (!configLoaded) {
            InputStream configStream = null;

            try {
                configStream = context.getAssets().open("config.ini");
                // Reads the asset into a buffer sized by available() with a single read call, then
                // decodes it as UTF-8.
                byte[] buffer = new byte[configStream.available()];
                configStream.read(buffer);
                String configString = new String(buffer, "UTF-8");
                parseConfig(configString);
                // Runs after parseConfig so that the OEM value it tests has already been read from
                // the asset.
                if (oem.compareTo("henannyyh") == 0) {
                    NativeFunction.nativesetICABOption(1);
                }

                // Runs after parseConfig, so a saved non-empty list replaces any
                // SGAAvailableAddress list from the asset.
                loadAvailableAddresses(context);
            } catch (IOException e) {
                // A missing or unreadable asset is only logged, and the defaults stay in place.
                e.printStackTrace();
            } finally {
                if (configStream != null) {
                    try {
                        configStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Also reached after an IOException. It is not reached when parseConfig throws an
            // unchecked exception, and then the next call tries again.
            configLoaded = true;
        }
    }

    public static boolean isDefaultOem() {
        // Case-insensitive, unlike the exact key matching in parseConfig.
        return "talririo".equalsIgnoreCase(oem);
    }

    public static boolean isCanUseCertLogin() {
        return canUseCertLogin;
    }

    @SuppressLint({"NewApi"})
    public static void loadAvailableAddresses(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("AvailableAddress", 0);
            fastAddress = sharedPreferences.getString("fast-address", "");
            String availableAddresses = sharedPreferences.getString("available-address", "");

            if (availableAddresses != null && !availableAddresses.isEmpty()) {
                AppConfig.availableAddresses = availableAddresses.split(",");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
