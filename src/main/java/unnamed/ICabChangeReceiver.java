/*
 * Receiver that routes change broadcasts to the owning ICab screen by intent action. It covers
 * cloud and local file changes, local removals, and process open or close events. Actions it does
 * not know are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import jni.talririo.com.CyRemoteView;

public class ICabChangeReceiver extends BroadcastReceiver {

  final ICab cab;

  public ICabChangeReceiver(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Cloud change: the edit menu is closed first, then the changed path is passed on with the
    // flag true.
    if (BaseActivity.IBOX_CHANGED_ACTION.equals(action)) {
      cab.hideEditMenu();
      cab.onIboxChanged(intent.getStringExtra("path"), true);
    }
    else if (BaseActivity.LOCAL_CHANGED_ACTION.equals(action)) {
      cab.hideEditMenu();
      // The current local directory is reopened only when the local adapter exists. The bitmap
      // cache is cleared only when the extra asks for it.
      if (cab.localAdapter != null) cab.localManager.openDirectory(cab.localManager.currentPath);
      if (intent.getBooleanExtra("clearCache", false)) {
        BitmapLoader.clearCache();
      }
    } else if (BaseActivity.LOCAL_REMOVED_ACTION.equals(action)) {
      IboxFile file = intent.getParcelableExtra("data");
      if (cab.localAdapter != null) cab.localAdapter.remove(file);
    }else if (CyRemoteView.CLOSE_PROCESS_ACTION.equals(action)) {
        // Open and close events carry a resource id. If the extra is missing, 0 is used.
        cab.setCabOpen(intent.getIntExtra(CyRemoteView.RES_ID_EXTRA, 0), false);
      } else if (CyRemoteView.OPEN_PROCESS_ACTION.equals(action)) {
        cab.setCabOpen(intent.getIntExtra(CyRemoteView.RES_ID_EXTRA, 0), true);
      }
  }

}
