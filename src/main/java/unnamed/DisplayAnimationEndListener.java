/*
 * Animation listener that sets the display's app list view to View.GONE when the animation ends,
 * so the list no longer takes layout space.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.talririo.cloud.phone.ICabDisplay;

public class DisplayAnimationEndListener extends DisplayAnimationAdapter {
    final ICabDisplay display;

    public DisplayAnimationEndListener(ICabDisplay display) {
        super(display);
        this.display = display;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        ICabDisplay.getAppListView(display).setVisibility(View.GONE);
    }

}
