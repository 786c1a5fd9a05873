/*
 * Animation listener for hiding the webcam overlay. When the animation ends, it clears the
 * animation from the overlay and sets the overlay GONE, so the overlay stays hidden afterwards;
 * the start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.Webcam;

public class WebcamHideListener implements Animation.AnimationListener
{
    final Webcam webcam;
    
    public WebcamHideListener ( Webcam webcam )
    {
        this.webcam = webcam;
    }
    
    @Override
    public void onAnimationEnd ( Animation animation )
    {
        webcam.overlay.clearAnimation ();
        webcam.overlay.setVisibility ( View.GONE );
    }
    
    @Override
    public void onAnimationRepeat ( Animation animation )
    {
    }
    
    @Override
    public void onAnimationStart ( Animation animation )
    {
    }
}
