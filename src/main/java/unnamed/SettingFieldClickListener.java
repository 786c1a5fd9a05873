/*
 * Click handler that opens the Setting screen's age picker for the given text field; which view
 * was clicked does not matter.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.Setting;

public class SettingFieldClickListener implements View.OnClickListener
{
    final Setting setting;
    final EditText input;
    
    public SettingFieldClickListener ( Setting setting, EditText input )
    {
        this.setting = setting;
        this.input = input;
    }
    
    @Override
    public void onClick ( View v )
    {
        setting.showAgePicker ( input );
    }
};
