/*
 * Forwards a login result to the display's onLoginResult, along with the display's terminalIp,
 * runFolder and runFile as they stand when the result arrives.
 */
package unnamed;

import com.talririo.cloud.phone.ICabDisplay;

import jni.talririo.com.LoginReturn;

public class LoginCallback implements LoginResultListener {
	final ICabDisplay display;

	public LoginCallback(final ICabDisplay display) 
	{
		this.display = display;
	}
	
	@Override
	public void onLoginResult(LoginReturn loginReturn) {
		display.onLoginResult(loginReturn, display.terminalIp, display.runFolder, display.runFile);
	}
}
