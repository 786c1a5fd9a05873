/*
 * Clears the login frame's animation once that animation ends, so the frame no longer holds the
 * finished animation.
 */
package unnamed;

import android.view.animation.Animation;

import com.talririo.cloud.phone.Login;

public class LoginAnimationListener implements Animation.AnimationListener {

	final Login login;
	
	public LoginAnimationListener(Login login)
	{
		this.login = login;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		login.loginFrame.clearAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
