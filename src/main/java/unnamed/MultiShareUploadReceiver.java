/*
 * Receives a multi-file share broadcast and builds an upload entry for each local path, with icon,
 * name, absolute path, size and modification time. It then queues them all under the given cloud
 * folder in one call to ICab.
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

public class MultiShareUploadReceiver extends BroadcastReceiver {

  final ICab cab;

  public MultiShareUploadReceiver(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if ("com.talririo.icab.TianYi.multiuploadshare".equals(intent.getAction())) {
      ArrayList<String> ShareImagePath = intent.getStringArrayListExtra("ShareImagePath");
      String yunpath = intent.getStringExtra("yunpath");
      List<IboxFile> list = new ArrayList<IboxFile>();
      // A missing path list causes a NullPointerException here. An empty list still queues an
      // empty batch.
      for(String path: ShareImagePath){
        Logger.log("ICab", path);
        File file = new File(path);
            // A path that does not exist still produces an entry, because File.length and
            // lastModified return 0 for it.
            IboxFile mIboxFile = new IboxFile(CloudFileManager.getFileIcon(file.getName()),
                file.getName(), file.getAbsolutePath(), file.length(), file
                    .lastModified(), 1);
            list.add(mIboxFile);
      }

      ICab.addUploadFiles(cab, list, yunpath);
    }

  }

}
