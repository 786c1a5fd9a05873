/*
 * Builds the first-run help prompt. It inflates the prompt stub and fills a pager with four help
 * pages plus a final start page. It wires the close button on the fourth page and a fade-out to
 * the start button. Returns the pager, or null when the prompt is skipped.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.talririo.icab.TianYi.R;

import java.util.ArrayList;
import java.util.List;

public class PromptHelper
{
    public static ViewPager showHelpPrompt ( final Activity activity, boolean override )
    {
        // Runs only on the first run or when override is true; the default entry point passes
        // false.
        if ( !AppInfo.isFirstRun ( activity ) && !override )
            return null;
        // A ViewStub can be inflated only once, after which it is replaced in the view tree by its
        // layout.
        final View view = ((ViewStub)activity.findViewById ( R.id.prompt ) ).inflate ();
        final ViewPager viewPager = (ViewPager)view.findViewById ( R.id.myViewPager );
        int[] layouts = new int[] 
        {
            R.layout.prompt_help1,
            R.layout.prompt_help2,
            R.layout.prompt_help3,
            R.layout.prompt_help4
        };
        final View.OnClickListener closeListener = new PromptCloseListener ( view, viewPager, activity );
        List<View> pages = new ArrayList<View>();
        for ( int i = 0; i < layouts.length; i++ )
        {
            View child = View.inflate ( activity, layouts[i], null );
            // Only the last of the four help pages shows the close button; the others hide it.
            if ( i == (layouts.length - 1 ) )
            {
                ImageButton btnClose = (ImageButton)child.findViewById ( R.id.help_icon_close );
                btnClose.setVisibility ( View.VISIBLE );
                btnClose.setOnClickListener ( closeListener );
            }
            else
                child.findViewById ( R.id.help_icon_close ).setVisibility ( View.GONE );
            pages.add ( child );
        }
        // The start page follows the help pages, so the pager holds five pages in total.
        View lastChild = View.inflate ( activity, R.layout.prompt_last, null );
        pages.add ( lastChild );
        View btnStart = lastChild.findViewById ( R.id.start );
        // The button's background must be an AnimationDrawable, or this cast fails; the fade
        // listener stops it when the fade begins.
        final AnimationDrawable frameAnimation = (AnimationDrawable)btnStart.getBackground ();
        viewPager.setOnPageChangeListener ( new NoOpPageListener () );
        // Fades from fully opaque to transparent; its listener hides the prompt and records the
        // first run when it ends.
        final Animation anim = AnimationFactory.createAlphaAnimation ( 1,0 );
        anim.setAnimationListener(new HelpFadeListener ( frameAnimation, view, viewPager, activity ));
        // Tapping start runs the fade on the whole pager, not only on the button.
        btnStart.setOnClickListener(new StartAnimationOnClick ( viewPager, anim ));
        viewPager.setAdapter ( new PromptPagerAdapter ( pages ) );
        return viewPager;
    }
    
    public static void showHelpPromptDefault ( Activity activity )
    {
        showHelpPrompt ( activity, false );
    }
}
