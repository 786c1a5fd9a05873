package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.SMSVerify;

import jni.talririo.com.cylanlib;

/**
 * Calls cylanlib.sendSms off the UI thread and dismisses the dialog, then reports the result code
 * on the UI thread.
 */
public class VerifyThread extends Thread
{
    final SMSVerify verify;
    final ProgressDialog dialog;
    
    public VerifyThread ( SMSVerify verify, ProgressDialog dialog )
    {
        this.verify = verify;
        this.dialog = dialog;
    }
    
    public void run ()
    {
        final int sendSms = cylanlib.sendSms ();
        dialog.dismiss ();
        verify.runOnUiThread ( new VerifyResultRunnable ( this, sendSms ) );
    }
}
