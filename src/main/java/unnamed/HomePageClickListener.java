/*
 * Marks the tapped icon as the home page and saves that choice.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

public class HomePageClickListener implements View.OnClickListener {

  final ICab cab;

  public HomePageClickListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onClick(View v) {
    FileInfo tappedItem = (FileInfo) v.getTag();
    // The icon marked before is reset first, so only one icon shows as selected.
    if (cab.homeIcon != null) {
      cab.homeIcon.setImageResource(R.drawable.ic_homepage);
    }

    ((ImageView) v).setImageResource(R.drawable.ic_homepage_selected);
    cab.homeIcon = (ImageView) v;
    // The tapped item's mimeType is what is stored as the home page.
    DesktopSettings.homePage = tappedItem.mimeType;
    DesktopSettings.saveSettings(cab);
  }

}
