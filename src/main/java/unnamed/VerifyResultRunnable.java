/*
 * Shows the SMS send result on the verify screen. Code 0 toasts the sent-message string; any other
 * code is passed to showToastResource.
 */
package unnamed;

import com.talririo.icab.TianYi.R;

class VerifyResultRunnable implements Runnable
{
    final VerifyThread thread;
    final int errorCode;
    
    VerifyResultRunnable ( VerifyThread thread, int errorCode )
    {
        this.thread = thread;
        this.errorCode = errorCode;
    }

    @Override
    public void run()
    {
        if ( errorCode == 0 )
            thread.verify.showToast ( thread.verify.getString ( R.string.LOGIN_MESSAGEPASSWORD_SENDMSG ) );
        else
            thread.verify.showToastResource ( errorCode );
    }
}
