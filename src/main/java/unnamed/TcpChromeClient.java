/*
 * Chrome client that forwards icon and progress events to TcpWebActivity and opens pop-up windows
 * in a WebView the activity creates. Titles and JavaScript alerts get the default behaviour.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.talririo.cloud.phone.TcpWebActivity;

public class TcpChromeClient extends WebChromeClient {
    /**
     * Must be set before the WebView reports events, or the forwarding calls throw
     * NullPointerException.
     */
    public TcpWebActivity activity;

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        activity.onWebIcon(view, icon);
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.onWebProgress(view, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        // The new view goes back through the transport in resultMsg. Sending the message completes
        // the request, and returning true tells WebView that a window was created.
        final WebView targetView = activity.createWindowView(isDialog);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(targetView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }
}
