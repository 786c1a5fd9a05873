/*
 * Completes the slide that hides the side menu. While it runs, the mask fades from full to 0.4
 * alpha. At the end, the main layout stays shifted left by offset, the mask is hidden, and the
 * menu is marked hidden.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.talririo.cloud.phone.ICab;

public class SlideInAnimationListener extends AnimationListenerAdapter {

  final ICab cab;
  final int offset;

  public SlideInAnimationListener(ICab cab, int offset) {
    this.cab = cab;
    this.offset = offset;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) cab.mainLayout.getLayoutParams();
    // A view animation does not move the view itself, so the final position is set through
    // margins. Clearing the animation afterwards leaves only this shift.
    mLayoutParams.leftMargin = -offset;
    mLayoutParams.rightMargin = 0;
    cab.mainLayout.setLayoutParams(mLayoutParams);
    cab.mainLayout.clearAnimation();
    cab.maskView.setVisibility(View.GONE);
    cab.maskView.clearAnimation();
    cab.sideMenuHidden = true;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    // Below API 9 the menu is widened to match the main layout before the slide runs.
    if (Build.VERSION.SDK_INT < 9) {
      RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) cab.menuView.getLayoutParams();
      mLayoutParams.width = cab.mainLayout.getWidth();
      cab.menuView.setLayoutParams(mLayoutParams);
    }
    Animation alphaAnimation = AnimationFactory.createAlphaAnimation(1.0F,
        0.4F);
    cab.maskView.startAnimation(alphaAnimation);
  }

}
