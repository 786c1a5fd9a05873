/*
 * On Proceed, reads the typed username and password from the dialog's view, stores them in the
 * client's WebView for this host and realm, and then answers the pending request with them.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.talririo.icab.TianYi.R;

class HttpAuthPositiveListener implements
        DialogInterface.OnClickListener {

    final TcpWebViewClient outer;
    final View view;
    final String host;
    final String realm;
    final HttpAuthHandler handler;

    HttpAuthPositiveListener(final TcpWebViewClient outer, final View view,
                             final String host, final String realm,
                             final HttpAuthHandler handler) {
        this.outer = outer;
        this.view = view;
        this.host = host;
        this.realm = realm;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String username = ((EditText) view.findViewById(R.id.username_edit))
                .getText().toString();
        String password = ((EditText) view.findViewById(R.id.password_edit))
                .getText().toString();
        // Storing the pair first lets a later request for the same host and realm be answered from
        // getHttpAuthUsernamePassword without the dialog, when the handler allows reuse.
        outer.webView.setHttpAuthUsernamePassword(host, realm, username,
                password);
        handler.proceed(username, password);
    }

}
