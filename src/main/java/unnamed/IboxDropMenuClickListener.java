/*
 * Click listener that hands the tapped view to the cab's drop menu.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;

public class IboxDropMenuClickListener implements View.OnClickListener {
  final ICab cab;

  public IboxDropMenuClickListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onClick(View v) {
    cab.showIboxDropMenu(v);
  }
}
