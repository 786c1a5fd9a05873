package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages of the single sign-on WebView inside that view.
 */
class SsoWebViewClient extends WebViewClient {
    final SingleLoginDialog dialog;

    SsoWebViewClient(SingleLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
