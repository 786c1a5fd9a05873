/*
 * Web client for TcpWebActivity. It answers HTTP authentication requests, either from stored
 * credentials or through a dialog whose three listeners each settle the handler. It cancels
 * certificate errors and forwards page start and finish events to the activity. It consumes every
 * URL itself: phone links go to the dialer, http links are loaded into the stored webView, and
 * others are dropped.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.talririo.cloud.phone.TcpWebActivity;
import com.talririo.icab.TianYi.R;

public class TcpWebViewClient extends WebViewClient {

    /**
     * Must be set for http links to load and for the positive listener to store credentials. The
     * same applies to activity for the dialog and callbacks.
     */
    public WebView webView;
    public TcpWebActivity activity;

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler,
                                          final String host, final String realm) {
        String username = null;
        String password = null;
        // Stored credentials are used only when the handler allows reuse and a WebView is present.
        boolean reuseHttpAuthUsernamePassword = handler
                .useHttpAuthUsernamePassword();

        if (reuseHttpAuthUsernamePassword && view != null) {
            String[] credentials = view.getHttpAuthUsernamePassword(host,
                    realm);
            // A stored pair counts only if it has exactly two entries. Otherwise both stay null
            // and the dialog is shown.
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }

        // Both parts known: the request is answered at once and no dialog appears.
        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            final View v = LayoutInflater.from(activity).inflate(
                    R.layout.http_authentication_dialog, null);
            // Here at least one part is missing, so any part that was found is put into its field.
            if (username != null) {
                ((EditText) v.findViewById(R.id.username_edit)).setText(username);
            }
            if (password != null) {
                ((EditText) v.findViewById(R.id.password_edit)).setText(password);
            }
            // The title is formatted with host and realm. Proceed, Cancel and dismissal each go to
            // their own listener, so the handler is answered on every path out of the dialog.
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(
                            String.format(
                                    activity.getString(R.string.HttpAuthenticationDialog_DialogTitle),
                                    host, realm)).setIcon(android.R.drawable.ic_dialog_alert)
                    .setView(v)
                    .setPositiveButton(R.string.Commons_Proceed,
                            new HttpAuthPositiveListener(this, v, host, realm, handler))
                    .setNegativeButton(R.string.Commons_Cancel, new HttpAuthNegativeListener(this, handler))
                    .setOnCancelListener(new HttpAuthCancelListener(this, handler)).create();
            // The soft keyboard opens with the dialog, and the username field gets focus after the
            // dialog is shown.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();

            v.findViewById(R.id.username_edit).requestFocus();

        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Refuse pages whose certificate fails validation
        handler.cancel();
    }

    /**
     * The activity is told first, then the default handling runs.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        activity.onWebPageFinished(view, url);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.onWebPageStarted(view, url, favicon);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Returning true means the WebView never loads a URL on its own. Even http links are loaded
     * again through webView.loadUrl, and URLs matching no branch are dropped.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        try {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                activity.startActivity(intent);
                Log.i("IAMHERE", "Use tel: protol");
            } else if (url.startsWith("wtai://wp/mc;")) {
                url = "tel:" + url.substring(new String("wtai://wp/mc;").length(), url.length());
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                activity.startActivity(intent);
                Log.i("IAMHERE", "Use tel wtai://wp/mc");
            } else if (url != null && url.startsWith("http")) {
                webView.loadUrl(url);
                Log.i("IAMHERE", "startsWith http");
            }
        } catch (Exception e) {
            // Errors such as a missing dialer app are only printed; the method still reports the
            // URL as handled.
            e.printStackTrace();
        }
        return true;

    }
}
