/*
 * Shows the login frame and starts the given fade animation on it. Visibility is set first because
 * an animation on a hidden view would not be seen.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.talririo.cloud.phone.Login;

public class FadeInRunnable implements Runnable {
    final Login login;
    final AlphaAnimation animation;

    public FadeInRunnable(Login loginActivity, AlphaAnimation fadeAnimation) {
        login = loginActivity;
        animation = fadeAnimation;
    }

    @Override
    public void run() {
        login.loginFrame.setVisibility(View.VISIBLE);
        login.loginFrame.startAnimation(animation);
    }
}
