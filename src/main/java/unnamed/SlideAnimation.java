/*
 * A 420 ms slide-in or slide-out translation that also manages a view's visibility and the login
 * frame. The four-argument constructor moves vertically by the screen height; the others move
 * horizontally by the screen width. Showing slides from off-screen to 0, and hiding slides from 0
 * to off-screen. On start, the view becomes visible and a SlideEndRunnable is posted for the
 * duration to apply the end state.
 */
package unnamed;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.talririo.cloud.phone.Login;

public class SlideAnimation extends TranslateAnimation implements Animation.AnimationListener
{
    View view;
    boolean hiding;
    final Login login;
    
    public SlideAnimation ( Login login, View view )
    {
        this ( login, view, false );
    }
    
    public SlideAnimation ( Login login, View view, boolean hiding )
    {
        // Example: on a 720-pixel-wide screen, showing moves from x 720 to 0, and hiding moves
        // from 0 to 720.
        super ( hiding ? 0 : login.getResources().getDisplayMetrics().widthPixels, hiding ? login.getResources().getDisplayMetrics().widthPixels : 0, 0, 0 );
        this.login = login;
        setup ( view, hiding );
    }
    
    public SlideAnimation ( Login login, View view, boolean hiding, boolean vertical )
    {
        // This overload is picked by its signature; the value of vertical is not read.
        super ( 0, 0, hiding ? 0 : login.getResources().getDisplayMetrics().heightPixels, hiding ? login.getResources().getDisplayMetrics().heightPixels : 0 );
        this.login = login;
        setup ( view, hiding );
    }
    
    void setup ( View view, boolean hiding )
    {
        this.view = view;
        this.hiding = hiding;
        // Hiding accelerates off-screen, and showing decelerates into place.
        setInterpolator ( hiding ? new AccelerateInterpolator () : new DecelerateInterpolator () );
        setDuration ( 420 );
        setAnimationListener ( this );
    }
    
    @Override
    public void onAnimationEnd ( Animation animation )
    {
        view.setVisibility ( hiding ? View.GONE : View.VISIBLE );
    }
    
    @Override
    public void onAnimationRepeat ( Animation animation )
    {
    }
    
    @Override
    public void onAnimationStart ( Animation animation )
    {
        // When hiding, the login frame is made visible as the slide begins.
        if ( hiding )
            login.loginFrame.setVisibility ( View.VISIBLE );
        view.setVisibility ( View.VISIBLE );
        // After the duration, the runnable applies the end visibility again and also sets the
        // login frame.
        view.postDelayed ( new SlideEndRunnable ( this ), animation.getDuration () );
    }
}
