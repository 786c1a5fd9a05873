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
      cab.loadCloudPath(intent.getStringExtra("path"), true);
    }
    else if ("com.talririo.local.changed".equals(action)) {
      cab.hideEditMenu();
      cab.onStatusChanged(cab.iboxManager.status);
      if (intent.getBooleanExtra("clearCache", false)) {
        if (cab.thumbnailCache != null) cab.thumbnailCache.clear();
        if (cab.imageCache != null) cab.imageCache.clear();
      }
    } else if ("com.talririo.local.removed".equals(action)) {
      IboxFile file = intent.getParcelableExtra("data");
      if (cab.localFiles != null) cab.localFiles.remove(file);
    }else if ("com.talririo.icab.closeprocess".equals(action)) {
        cab.setProcessDialog(intent.getIntExtra("resId", 0), false);
      } else if ("com.talririo.icab.openprocess".equals(action)) {
        cab.setProcessDialog(intent.getIntExtra("resId", 0), true);
      }
  }

}
