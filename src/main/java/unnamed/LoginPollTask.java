/*
 * Timer tick that lowers the login's countdown. While the countdown is 0 or more, it posts message
 * 4 to the login's handler with the remaining count as arg1.
 */
package unnamed;

import com.talririo.cloud.phone.Login;

import java.util.TimerTask;

public class LoginPollTask extends TimerTask
{
    final Login login;
    
    public LoginPollTask ( Login login )
    {
        this.login = login;
    }
    
    @Override
    public void run ()
    {
        Login.decrementCountdown ( login );
        if ( Login.getCountdown ( login ) >= 0 )
            Login.getHandler ( login ).sendMessage ( Login.getHandler ( login ).obtainMessage ( 4, Login.getCountdown ( login ), 0 ) );
    }
}
