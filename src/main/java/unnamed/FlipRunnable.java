/*
 * Finishes the login card flip: hides the about frame if it is shown, makes the login frame
 * visible, swaps the login layout and rotates the frame back into view about its center.
 */
package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

class FlipRunnable implements Runnable {

    final FlipAnimationListener listener;

    FlipRunnable(FlipAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.login.aboutFrame != null && listener.login.aboutFrame.isShown()) {
            listener.login.aboutFrame.setVisibility(View.GONE);
        }
        if (!listener.login.loginFrame.isShown()) {
            listener.login.loginFrame.setVisibility(View.VISIBLE);
        }
        
        // The center of the frame in pixels is the rotation pivot; a 600x800 frame turns about
        // 300, 400.
        float centerX = listener.login.loginFrame.getWidth() / (float) 2;
        float centerY = listener.login.loginFrame.getHeight() / (float) 2;
        Rotate3dAnimation rotation;
        // True shows the certificate layout and false the user layout; the angle pairs, 90 to 0
        // and 270 to 360, both end facing the viewer.
        if (listener.login.loginByUsername) {
            listener.login.showCertLoginLayout();
            rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 360, false);

        } else {
            listener.login.showUserLoginLayout();
            rotation = new Rotate3dAnimation(270, 360, centerX,
                    centerY, 360, false);
        }
        rotation.setDuration(320);
        rotation.setInterpolator(new DecelerateInterpolator());

        listener.login.loginFrame.startAnimation(rotation);
    }
}
