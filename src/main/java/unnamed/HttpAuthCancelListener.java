/*
 * Cancels the pending HTTP authentication request when the credentials dialog is dismissed without
 * a button, for example with the back key, so the request still gets an answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

	class HttpAuthCancelListener implements
			DialogInterface.OnCancelListener {

		final TcpWebViewClient outer;
		final HttpAuthHandler handler;

		HttpAuthCancelListener(final TcpWebViewClient outer,
				final HttpAuthHandler handler) {
			this.outer = outer;
			this.handler = handler;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			handler.cancel();
		}

	}
