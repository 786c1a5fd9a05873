/*
 * Drives the help prompt's fade-out. When the fade starts, it stops the start button's frame
 * animation. When the fade ends, it hides the overlay and the pager, clears the pager's animation
 * and records the first run as done.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;

final class HelpFadeListener extends AnimationListenerAdapter
{
    final AnimationDrawable frameAnimation;
    final View view;
    final ViewPager pager;
    final Activity activity;
    
    HelpFadeListener ( AnimationDrawable frameAnimation, View view, ViewPager pager, Activity activity )
    {
        this.frameAnimation = frameAnimation;
        this.view = view;
        this.pager = pager;
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        view.setVisibility ( View.GONE );
        pager.setVisibility ( View.GONE );
        pager.clearAnimation();
        AppInfo.markFirstRunDone ( activity );
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        frameAnimation.stop ();
    }
};
