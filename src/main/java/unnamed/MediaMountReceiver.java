package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talririo.cloud.phone.ICab;

import java.io.File;

/**
 * Follows the SD card: when it is mounted the download folder is made again and the local list is
 * read anew; when it goes away the local list is emptied.
 */
public class MediaMountReceiver extends BroadcastReceiver {
	final ICab cab;

	public MediaMountReceiver(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (cab.localAdapter == null || CloudFileManager.currentDir == null) {
			return;
		}
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			new File(CloudFileManager.currentDir).mkdirs();
			cab.localManager.openDirectory(CloudFileManager.currentDir);
			if (cab.currentPage == 4) {
				cab.updateLocalTitle();
			}
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())) {
			cab.localAdapter.clear();
		}
	}
}
