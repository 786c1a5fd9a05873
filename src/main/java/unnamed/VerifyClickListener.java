package unnamed;

import android.view.View;
import android.widget.EditText;

import com.talririo.cloud.phone.Login;
import com.talririo.cloud.phone.SMSVerify;
import com.talririo.cloud.phone.entity.UserEntity;
import com.talririo.icab.TianYi.R;

/**
 * Buttons of the SMS verification screen. Back closes it, verify submits the typed code, and sms
 * asks for a new code. Other ids are ignored. The same buttons of Login's SMS panel act on that
 * panel and the user whose log-in it completes.
 */
public class VerifyClickListener implements View.OnClickListener
{
    final SMSVerify verify;
    final EditText input;
    final Login login;
    final UserEntity user;
    
    public VerifyClickListener ( SMSVerify verify, EditText input )
    {
        this.verify = verify;
        this.input = input;
        this.login = null;
        this.user = null;
    }
    
    public VerifyClickListener ( Login login, UserEntity user )
    {
        this.verify = null;
        this.input = null;
        this.login = login;
        this.user = user;
    }
    
    @Override
    public void onClick ( View v )
    {
        if ( login != null )
        {
            onLoginClick ( v );
            return;
        }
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
    
    void onLoginClick ( View v )
    {
        switch ( v.getId () )
        {
            case R.id.btn_back:
                login.closeFrame ( login.verifyFrame );
                break;
            case R.id.btn_verify:
                login.verifySmsCode ( login.verifyCodeEdit.getText ().toString (), user );
                break;
            case R.id.btn_sms:
                login.requestSmsCode ();
                break;
        }
    }
};
