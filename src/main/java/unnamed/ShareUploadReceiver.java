/*
 * Single-file version of the share upload: it wraps the one shared path in an upload entry and
 * queues it as a one-item list under the given cloud folder.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUploadReceiver extends BroadcastReceiver {

  final ICab cab;


  public ShareUploadReceiver(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if ("com.talririo.icab.TianYi.uploadshare".equals(intent.getAction())) {
      String ShareImagePath = intent.getStringExtra("ShareImagePath");
      String yunpath = intent.getStringExtra("yunpath");
      // A missing path extra makes the File constructor throw NullPointerException. A nonexistent
      // file gives size 0 and time 0.
      File file = new File(ShareImagePath);
      IboxFile mIboxFile = new IboxFile(CloudFileManager.getFileIcon(file.getName()),
          file.getName(), file.getAbsolutePath(), file.length(), file
              .lastModified(), 1);
      List<IboxFile> list=new ArrayList<IboxFile>();
      list.add(mIboxFile);
      ICab.addUploadFiles(cab, list, yunpath);
    }

  }

}
