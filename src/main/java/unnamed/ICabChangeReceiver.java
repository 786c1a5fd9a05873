package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

public class ICabChangeReceiver extends BroadcastReceiver {

  final ICab cab;

  public ICabChangeReceiver(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.talririo.ibox.changed".equals(action)) {
      cab.hideEditMenu();
      cab.onIboxChanged(intent.getStringExtra("path"), true);
    }
    else if ("com.talririo.local.changed".equals(action)) {
      cab.hideEditMenu();
      if (cab.localAdapter != null) cab.localManager.openDirectory(cab.localManager.currentPath);
      if (intent.getBooleanExtra("clearCache", false)) {
        BitmapLoader.clearCache();
      }
    } else if ("com.talririo.local.removed".equals(action)) {
      IboxFile file = intent.getParcelableExtra("data");
      if (cab.localAdapter != null) cab.localAdapter.remove(file);
    }else if ("com.talririo.icab.closeprocess".equals(action)) {
        cab.setCabOpen(intent.getIntExtra("resId", 0), false);
      } else if ("com.talririo.icab.openprocess".equals(action)) {
        cab.setCabOpen(intent.getIntExtra("resId", 0), true);
      }
  }

}
