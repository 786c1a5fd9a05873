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
    RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) cab.contentLayout.getLayoutParams();
    mLayoutParams.leftMargin = -offset;
    mLayoutParams.rightMargin = 0;
    cab.contentLayout.setLayoutParams(mLayoutParams);
    cab.contentLayout.clearAnimation();
    cab.maskView.setVisibility(View.GONE);
    cab.maskView.clearAnimation();
    cab.isSlideIn = true;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    if (Build.VERSION.SDK_INT < 9) {
      RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) cab.menuScrollView.getLayoutParams();
      mLayoutParams.width = cab.contentLayout.getWidth();
      cab.menuScrollView.setLayoutParams(mLayoutParams);
    }
    Animation alphaAnimation = AnimationFactory.createAlphaAnimation(1.0F,
        0.4F);
    cab.maskView.startAnimation(alphaAnimation);
  }

}
