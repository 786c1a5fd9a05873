package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

public class ICabTabClickListener implements View.OnClickListener {

  final ICab cab;

  public ICabTabClickListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onClick(View v) {
    FileInfo tappedItem = (FileInfo) v.getTag();
    if (cab.menuIcon != null) {
      cab.menuIcon.setImageResource(R.drawable.ic_homepage);
    }

    ((ImageView) v).setImageResource(R.drawable.ic_homepage_selected);
    cab.menuIcon = (ImageView) v;
    DesktopSettings.homePage = tappedItem.mimeType;
    DesktopSettings.saveSettings((Context) cab);
  }

}
