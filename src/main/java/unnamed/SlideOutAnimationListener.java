/*
 * Mirror of the slide-in listener. It fades the mask from 0.4 to full alpha, and at the end shifts
 * the main layout right by offset through its margins. It then shows the mask and marks the side
 * menu as visible.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.talririo.cloud.phone.ICab;

public class SlideOutAnimationListener extends AnimationListenerAdapter {

  final ICab cab;
  final int offset;

  public SlideOutAnimationListener(ICab cab, int offset) {
    this.cab = cab;
    this.offset = offset;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) cab.mainLayout.getLayoutParams();
    // With offset 200, rightMargin becomes -200 and leftMargin 0, which pushes the layout 200
    // pixels to the right.
    mLayoutParams.rightMargin = -offset;
    mLayoutParams.leftMargin = 0;
    cab.mainLayout.setLayoutParams(mLayoutParams);

    cab.mainLayout.clearAnimation();
    cab.maskView.setVisibility(View.VISIBLE);
    cab.sideMenuHidden = false;
    cab.maskView.clearAnimation();
  }

  @Override
  public void onAnimationStart(Animation animation) {
    Animation alphaAnimation = AnimationFactory.createAlphaAnimation(
        0.4F, 1.0F);
    cab.maskView.startAnimation(alphaAnimation);
  }

}
