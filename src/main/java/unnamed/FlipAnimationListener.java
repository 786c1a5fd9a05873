/*
 * When the first half of the login card flip ends, posts FlipRunnable to the login frame so the
 * layout swap and the second rotation run in a later message, outside the animation callback.
 */
package unnamed;

import android.view.animation.Animation;

import com.talririo.cloud.phone.Login;

public final class FlipAnimationListener implements Animation.AnimationListener {
    
    final Login login;
	
	public FlipAnimationListener(Login login, LoginButtonListener l) {
        this(login);
    }

	private FlipAnimationListener(Login login) {
        this.login = login;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        login.loginFrame.post(new FlipRunnable(this));
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
