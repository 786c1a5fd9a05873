/*
 * Cancel listener whose onCancel does nothing, so cancelling the dialog neither re-enables the
 * login button nor shows a toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.Login;

public class NoOpCancelListener implements DialogInterface.OnCancelListener {
    final Login login;

    public NoOpCancelListener(Login loginActivity) {
        login = loginActivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // no-op
    }
}
