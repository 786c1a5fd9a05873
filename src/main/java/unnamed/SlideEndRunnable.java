/*
 * Runs after a slide's duration to apply its final state. The view is hidden or shown and its
 * animation cleared; the login frame becomes visible after hiding and invisible after showing.
 */
package unnamed;

import android.view.View;

class SlideEndRunnable implements Runnable
{
    final SlideAnimation slide;
    
    SlideEndRunnable ( SlideAnimation slide )
    {
        this.slide = slide;
    }
    
    @Override
    public void run ()
    {
        slide.view.setVisibility ( slide.hiding ? View.GONE : View.VISIBLE );
        slide.view.clearAnimation ();
        if ( slide.hiding )
            slide.login.loginFrame.setVisibility ( View.VISIBLE );
        else
            slide.login.loginFrame.setVisibility ( View.INVISIBLE );
    }
};
