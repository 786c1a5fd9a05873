package unnamed;

import android.content.SharedPreferences;

/**
 * The user skipped the first single sign-on: remembers not to sign on automatically for this
 * resource and lets the caller open it without credentials (message 0).
 */
class FirstLoginCancelThread extends Thread {
    final FirstLoginCancelListener listener;

    FirstLoginCancelThread(FirstLoginCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SingleLoginDialog dialog = listener.dialog;
        SharedPreferences.Editor editor = dialog.getContext()
                .getSharedPreferences(SingleLoginDialog.PREFS_NAME, SingleLoginDialog.PREF_MODE).edit();
        editor.putBoolean(dialog.getPrefKey(), false);
        editor.commit();
        dialog.handler.sendEmptyMessage(0);
    }
}
