/*
 * Handles the Cancel button of the HTTP authentication dialog by cancelling the handler's request,
 * so the page gets a refusal instead of credentials.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

class HttpAuthNegativeListener implements
        DialogInterface.OnClickListener {

    final TcpWebViewClient outer;
    final HttpAuthHandler handler;

    HttpAuthNegativeListener(final TcpWebViewClient outer,
                             final HttpAuthHandler handler) {
        this.outer = outer;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }

}
