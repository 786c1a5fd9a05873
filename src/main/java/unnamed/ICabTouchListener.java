package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.talririo.cloud.phone.ICab;

public class ICabTouchListener implements View.OnTouchListener {
  final ICab cab;

  public ICabTouchListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      ICab.openMenu(cab);
    }
    return true;
  }

}
