/*
 * Animation listener for showing the webcam overlay. The overlay becomes visible as the animation
 * starts, so the animation can be seen, and the animation is cleared from it when it ends; repeats
 * do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.Webcam;

public class WebcamShowListener implements Animation.AnimationListener
{
    final Webcam webcam;
    
    public WebcamShowListener ( Webcam webcam )
    {
        this.webcam = webcam;
    }
    
    @Override
    public void onAnimationEnd ( Animation animation )
    {
        webcam.overlay.clearAnimation ();
    }
    
    @Override
    public void onAnimationRepeat ( Animation animation )
    {
    }
    
    @Override
    public void onAnimationStart ( Animation animation )
    {
        webcam.overlay.setVisibility ( View.VISIBLE );
    }
}
