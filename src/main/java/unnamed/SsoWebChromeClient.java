package unnamed;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Shows a JavaScript alert of the single sign-on page as a toast.
 */
class SsoWebChromeClient extends WebChromeClient {
    final SingleLoginDialog dialog;

    SsoWebChromeClient(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Toast.makeText(dialog.context, message, Toast.LENGTH_LONG).show();
        result.confirm();
        return true;
    }
}
