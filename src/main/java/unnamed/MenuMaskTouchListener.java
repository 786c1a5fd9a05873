/*
 * Touch listener that hides the side menu once the finger lifts anywhere on this view.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.talririo.cloud.phone.ICab;

public class MenuMaskTouchListener implements View.OnTouchListener {
  final ICab cab;

  public MenuMaskTouchListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      ICab.hideSideMenu(cab);
    }
    // Returning true consumes every event, so this view's own click handling never runs.
    return true;
  }

}
