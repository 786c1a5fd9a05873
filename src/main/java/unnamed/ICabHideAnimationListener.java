/*
 * When the animation ends, resets the clicked menu item's background to its unselected state and
 * then hides the ICab side menu.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.talririo.cloud.phone.ICab;

public class ICabHideAnimationListener extends AnimationListenerAdapter {

  final ICab cab;
  final View view;

  public ICabHideAnimationListener(ICab cab, View view) {
    this.cab = cab;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    cab.setMenuItemBackground(view, false);
    ICab.hideSideMenu(cab);
  }

}
