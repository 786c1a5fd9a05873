/*
 * Touch listener that opens the Setting screen's sex picker for the given field when a touch ends.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.Setting;

public class ShowDropdownTouchListener implements View.OnTouchListener {
    final Setting setting;
    final EditText field;

    public ShowDropdownTouchListener(Setting activity, EditText view) {
        setting = activity;
        field = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // one tap (down, moves, up) opens the picker once
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setting.showSexPicker(field);
        }
        // Returning false leaves the touch unconsumed, so the EditText still handles the touch
        // itself, including focus.
        return false;
    }
}
