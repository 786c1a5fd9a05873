/*
 * Dialog that shows a resource's name and description and, for SSO resources, collects a user name
 * and password to post to the single sign-on service. showInfo, showTcpWeb or showAutoLogin sets
 * which panels are visible and then shows the dialog; showInfo and showAutoLogin also set cabInfo,
 * which getPrefKey and the click listeners read. The listeners use its fields directly: the toggle
 * stores a per-user, per-resource flag in prefs, the OK path starts SsoLoginThread, and that
 * thread reports its code through handler to handleMessage. Dismissing hides the soft keyboard
 * first.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talririo.icab.TianYi.R;

import jni.talririo.com.CABInfo;
import jni.talririo.com.Info;
import jni.talririo.com.NativeFunction;
import jni.talririo.com.SessionManager;
import jni.talririo.com.TcpWeb;

public class SingleLoginDialog extends Dialog implements HandlerCallback {
    static final String LOG_TAG = "Talririo.SingleLogin";
    /**
     * Preferences file with one boolean per user and resource, keyed by getPrefKey;
     * FirstLoginOkListener opens the same file by its literal name.
     */
    public static final String PREFS_NAME = "singleLoginPre";
    public static final int PREF_MODE = 0;
    WebView webView;
    /**
     * Set by showInfo for CABInfo input and by showAutoLogin; getPrefKey, setupWebView and the OK
     * and toggle listeners dereference it, so one of those must run first.
     */
    CABInfo cabInfo;
    TcpWeb tcpWeb;
    LoginDialogCallback callback;
    private TextView sourceNameView;
    private TextView sourceDescView;
    private View toggleView;
    private View cancelView;
    Button okButton;
    EditText userNameEdit;
    EditText passwordEdit;
    private TextView titleView;
    private RelativeLayout infoLayout;
    View userInfoView;
    /**
     * Loaded only in showInfo; the toggle listener writes through it.
     */
    SharedPreferences prefs;
    private LinearLayout firstLoginLayout;
    private Button firstLoginOkButton;
    private Button firstLoginCancelButton;
    /**
     * Built with this dialog as its callback on the looper of the constructing thread, so
     * SsoLoginThread's result is handled there by handleMessage.
     */
    Handler handler = new Handler(this);
    String userId;
    Context context;

    public SingleLoginDialog(Context context, String userId) {
        super(context, R.style.single_login_dialog);
        this.userId = userId;
        this.context = context;
        initViews(context);
    }

    /**
     * Concatenates userId and the resource ID, e.g. userId "u7" and mID 12 give "u712".
     */
    final String getPrefKey(){
        return userId + cabInfo.mID;
    }

    /**
     * Looks up each view once and wires five click listeners, each holding this dialog; pan mode
     * keeps the focused field visible above the keyboard, and touches outside cancel the dialog.
     */
    private void initViews(Context context) {
        View dv = View.inflate(context, R.layout.icab_single_login, null);
        webView = (WebView) dv.findViewById(R.id.icab_singlelogin_webview);
        webView.setVisibility(View.GONE);
        titleView = (TextView) dv.findViewById(R.id.title);
        infoLayout = (RelativeLayout) dv
                .findViewById(R.id.ICAB_SINGLE_LOGIN_INFO_LAYOUT);
        firstLoginLayout = (LinearLayout) dv
                .findViewById(R.id.icab_single_login_first_login_layout);
        firstLoginOkButton = (Button) dv
                .findViewById(R.id.icab_single_login_first_login_ok_bt);
        firstLoginCancelButton = (Button) dv
                .findViewById(R.id.icab_single_login_first_login_cancel_bt);
        sourceNameView = (TextView) dv
                .findViewById(R.id.ICAB_SINGLE_LOGIN_SOURCE_NAME_CONTENT);
        sourceDescView = (TextView) dv
                .findViewById(R.id.ICAB_SINGLE_LOGIN_SOURCE_DEC_CONTENT);
        toggleView = dv.findViewById(R.id.btn_on_off);
        userNameEdit = (EditText) dv
                .findViewById(R.id.ICAB_SINGLE_LOGIN_USER_NAME);
        passwordEdit = (EditText) dv
                .findViewById(R.id.ICAB_SINGLE_LOGIN_PASSWORD);
        okButton = (Button) dv.findViewById(R.id.icab_single_login_ok_bt);
        userInfoView = (View) dv.findViewById(R.id.icab_single_user_info);
        cancelView = (View) dv.findViewById(R.id.icab_single_login_cancel);
        okButton.setOnClickListener(new LoginClickListener(this));
        toggleView.setOnClickListener(new AutoLoginToggleListener(this));
        cancelView.setOnClickListener(new DialogCancelListener(this));
        firstLoginOkButton.setOnClickListener(new FirstLoginOkListener(this));
        firstLoginCancelButton
                .setOnClickListener(new FirstLoginCancelListener(this));
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setCanceledOnTouchOutside(true);
        setContentView(dv);

    }

    /**
     * True only when SsoExist is 0 and SsoID is positive; showAutoLogin sets SsoExist to 1, so
     * afterwards this is false for that object.
     */
    public static boolean isSsoAvailable(CABInfo info){
        if(info.SsoExist == 0 && info.SsoID > 0){
            return true;
        }
        return false;
    }


    // Returns true (and shows a toast) when the user name or password is empty.
    final boolean validateInput() {
        // Trimming makes whitespace-only fields count as empty; LoginClickListener goes on only
        // when this returns false.
        if (userNameEdit.getText().toString().trim().equals("")
                || passwordEdit.getText().toString().trim().equals("")) {
            Toast.makeText(
                    context,
                    context.getResources().getString(
                            R.string.ICAB_SINGLE_LOGIN_USERINFO_EMPTY),
                    Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * Sets a session_id cookie for the resource's SSO page address, built from the native HTTPS
     * base URL, the fixed page name and SsoID, and syncs it so the web view sends it; pages get
     * JavaScript and SsoJavascriptInterface as newWebView.
     */
    private void setupWebView() {
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        String url = NativeFunction.nativeGetHttpsBaseUrl(
                SessionManager.getSession(), cabInfo.SsoID)
                + "csbs_sso_rec.sac?id=" + cabInfo.SsoID;
        cookieManager.setCookie(url, "session_id="
                + NativeFunction.nativeGetSessionID(SessionManager.getSession()));
        CookieSyncManager.getInstance().sync();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webSettings.setSavePassword(false);
        webView.setWebViewClient(new SsoWebViewClient(this));
        webView.setWebChromeClient(new SsoWebChromeClient(this));
        webView.addJavascriptInterface(new SsoJavascriptInterface(this), "newWebView");
    }


    /**
     * Same key scheme as getPrefKey but for any resource ID, so it needs no cabInfo.
     */
    public String getPrefKeyForId(int id) {
        return userId + id;
    }

    /**
     * A CABInfo fills the full login view, a ResourceInfo shows only its name and description with
     * login controls hidden, and any other Info returns without showing the dialog.
     */
    public void showInfo(Info info) {
        if(!(info instanceof CABInfo)){
            if(info instanceof ResourceInfo){
                titleView.setText(R.string.ICAB_SINGLE_LOGIN_TITLE);
                infoLayout.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                firstLoginLayout.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
                ResourceInfo resourceInfo = (ResourceInfo) info;
                sourceNameView.setText(resourceInfo.mName);
                sourceDescView.setText(resourceInfo.mDesc);
                toggleView.setVisibility(View.GONE);
                userInfoView.setVisibility(View.GONE);
                okButton.setVisibility(View.GONE);
                this.show();
            }
            return;
        }
        titleView.setText(R.string.ICAB_SINGLE_LOGIN_TITLE);
        infoLayout.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        firstLoginLayout.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        cabInfo = (CABInfo) info;
        sourceNameView.setText(cabInfo.mName);
        sourceDescView.setText(cabInfo.mDesc);
        userNameEdit.setText(((CABInfo) info).mSsoUsername);
        passwordEdit.setText(((CABInfo) info).mSsoPassword);
        prefs = getContext().getSharedPreferences(PREFS_NAME, PREF_MODE);

        // A missing flag defaults to true, so a resource seen for the first time shows the
        // credential fields with focus on the user name.
        toggleView.setSelected(prefs.getBoolean(getPrefKey(), true));
        if (toggleView.isSelected()) {
            userNameEdit.requestFocus();
            userInfoView.setVisibility(View.VISIBLE);
        } else {
            userInfoView.setVisibility(View.GONE);
        }
        // Without a positive SsoID the toggle, fields and OK button are hidden whatever the stored
        // flag says.
        if (((CABInfo) info).SsoID > 0) {
            toggleView.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);
        } else {
            toggleView.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        }
        // Needs cabInfo set above, since the cookie address uses its SsoID.
        setupWebView();
        this.show();
    }

    /**
     * Stores the TcpWeb and shows only its name and description; cabInfo is not changed.
     */
    public void showTcpWeb(TcpWeb _tcpWeb) {
        titleView.setText(R.string.ICAB_SINGLE_LOGIN_TITLE);
        infoLayout.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        firstLoginLayout.setVisibility(View.GONE);
        cancelView.setVisibility(View.VISIBLE);
        tcpWeb = _tcpWeb;
        sourceNameView.setText(tcpWeb.mName);
        sourceDescView.setText(tcpWeb.mDesc);
        userInfoView.setVisibility(View.GONE);
        toggleView.setVisibility(View.GONE);
        userInfoView.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        this.show();
    }


    public void setCallback(LoginDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the first-login panel with prefilled fields and no cancel view; its OK button reaches
     * the hidden OK button's listener through performClick. Setting SsoExist to 1 changes the
     * passed object itself.
     */
    public void showAutoLogin(CABInfo cabInfo) {
        this.cabInfo = cabInfo;
        this.cabInfo.SsoExist = 1;
        titleView.setText(R.string.ICAB_SINGLE_LOGIN_AUTOLOGIN);
        infoLayout.setVisibility(View.GONE);
        toggleView.setVisibility(View.GONE);
        userInfoView.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.GONE);
        firstLoginLayout.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        userNameEdit.requestFocus();
        userNameEdit.setText(cabInfo.mSsoUsername);
        passwordEdit.setText(cabInfo.mSsoPassword);
        this.show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden only when active and a view has focus, since the focused view
        // supplies the window token; every listener that closes the dialog passes through here.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (this.getWindow().getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus()
                        .getWindowToken(), 0);
        }
        super.dismiss();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.what is the native return code from SsoLoginThread: 0 calls onLoginSuccess when a
        // callback is set, any other value shows the failure toast with the application context;
        // returning true marks the message handled.
        switch (msg.what) {
            case 0:
                if (callback != null) {
                    callback.onLoginSuccess();
                }
                break;

            default:
                Toast.makeText(
                        context.getApplicationContext(),
                        context.getResources().getString(
                                R.string.ICAB_SINGLE_LOGIN_SGA_FAIL),
                        Toast.LENGTH_LONG).show();
                break;
        }
        return true;
    }
}
