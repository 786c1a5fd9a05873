/*
 * Touch handler that opens the age picker for the field when the finger lifts. It returns false so
 * the field still handles the touch itself.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.Setting;

public class SettingFieldTouchListener implements View.OnTouchListener
{
    final Setting setting;
    final EditText input;
    
    public SettingFieldTouchListener ( Setting setting, EditText input )
    {
        this.setting = setting;
        this.input = input;
    }

    @Override
    public boolean onTouch ( View v, MotionEvent e )
    {
        if ( e.getAction () == MotionEvent.ACTION_UP )
            setting.showAgePicker ( input );
        return false;
    }
}
