package unnamed;

import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.SMSVerify;
import com.talririo.icab.TianYi.R;

/**
 * Buttons of the SMS verification screen. Back closes it, verify submits the typed code, and sms
 * asks for a new code. Other ids are ignored.
 */
public class VerifyClickListener implements View.OnClickListener
{
    final SMSVerify verify;
    final EditText input;
    
    public VerifyClickListener ( SMSVerify verify, EditText input )
    {
        this.verify = verify;
        this.input = input;
    }
    
    @Override
    public void onClick ( View v )
    {
        switch ( v.getId () )
        {
            case R.id.btn_back:
                verify.finish ();
                break;
            case R.id.btn_verify:
                verify.onCodeReceived ( input.getText ().toString () );
                break;
            case R.id.btn_sms:
                verify.requestSmsCode ();
                break;
        }
    }
};
