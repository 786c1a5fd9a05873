package unnamed;

import android.webkit.JavascriptInterface;

/**
 * Object "newWebView" of the single sign-on page: the page reports its sign-on result, 0 for
 * success, which the dialog handles like the result of SsoLoginThread.
 */
class SsoJavascriptInterface {
    final SingleLoginDialog dialog;

    SsoJavascriptInterface(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @JavascriptInterface
    public void onResult(int result) {
        dialog.handler.sendEmptyMessage(result);
    }
}
