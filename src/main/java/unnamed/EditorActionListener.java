/*
 * On the keyboard's Send action, logs the field's text, passes it to the display's remote view,
 * and clears the field.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talririo.cloud.phone.ICabDisplay;

public class EditorActionListener implements TextView.OnEditorActionListener {
    final ICabDisplay display;

    public EditorActionListener(ICabDisplay display) {
        this.display = display;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            Logger.log("ICAB", "aaa.getText()=" + v.getText());
            ICabDisplay.getRemoteView(display).sendText(
                    v.getText());
            // The text is read for sendText before clearing. Returning true marks Send as
            // consumed; any other action returns false, so default handling runs.
            v.setText("");
            handled = true;
        }
        return handled;
    }
}
