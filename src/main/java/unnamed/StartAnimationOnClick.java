/*
 * Click handler that starts the given animation on the pager, whichever view was clicked;
 * PromptHelper wires it to the start button for the fade-out.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;

final class StartAnimationOnClick implements View.OnClickListener
{
    final ViewPager pager;
    final Animation animation;
    
    StartAnimationOnClick ( ViewPager pager, Animation animation )
    {
        this.pager = pager;
        this.animation = animation;
    }

    @Override
    public void onClick ( View v )
    {
        pager.startAnimation ( animation );
    }
}
