/*
 * Close-button handler for the help prompt. It hides the overlay and the pager at once, without
 * the fade, and records the first run as done.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

final class PromptCloseListener implements View.OnClickListener
{
    final View overlay;
    final ViewPager pager;
    final Activity activity;
    
    PromptCloseListener ( View overlay, ViewPager pager, Activity activity )
    {
        this.overlay = overlay;
        this.pager = pager;
        this.activity = activity;
    }
    
    @Override
    public void onClick ( View v )
    {
        overlay.setVisibility ( View.GONE );
        pager.setVisibility ( View.GONE );
        AppInfo.markFirstRunDone ( activity );
    }
}
