/*
 * Starts a background download of the app described by the held info whenever the dialog is
 * clicked, whatever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.talririo.cloud.phone.ICab;
import com.talririo.ui.SGAdownloadTask;

import jni.talririo.com.SgaAppInfo;

public class AppDownloadListener implements DialogInterface.OnClickListener {

  final ICab cab;
  final SgaAppInfo info;

  public AppDownloadListener(ICab cab, SgaAppInfo info) {
    this.cab = cab;
    this.info = info;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Logger.print("big", "info-->" + info.toString());
    // The task is built from the info's URL and a name joined from name and appType. Its listener,
    // tied to this object and the task, is set before the thread starts, so it is in place when
    // the task runs.
    SGAdownloadTask mSgAdownloadTask = new SGAdownloadTask(info.getUrl(),
        info.name + info.appType);
    mSgAdownloadTask.setDownloadListener(new SgaDownloadListener(this,
        mSgAdownloadTask));
    new Thread(mSgAdownloadTask).start();
  }

}
