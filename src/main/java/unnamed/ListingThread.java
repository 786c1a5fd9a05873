/*
 * Runs a listing off the UI thread and feeds the results to a FileListener. In recursive mode it
 * uses CloudFileManager.searchFiles starting at currentDir; otherwise it makes one
 * cylanlib.searchIbox query for path. cancel may be called from another thread, and the volatile
 * flag is polled before each item.
 */
package unnamed;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;

import jni.talririo.com.IboxInfo;
import jni.talririo.com.cylanlib;

class ListingThread extends Thread{
	String path;
	public volatile boolean cancelled;
	public boolean recursive;
	FileListener listener;
	public void cancel(){
		cancelled = true;
	}
	@Override
	public void run() {
		if(recursive){
			File folder = new File(CloudFileManager.currentDir);
			CloudFileManager.searchFiles(path, folder,this,listener);
		}else{
			IboxInfo[] infos = cylanlib.searchIbox(path);
			if(infos != null){
				for(IboxInfo info : infos){
					if(cancelled)
						return;
					IboxFile ief =null;
					if(info.isDir){
						// info.hash scaled by 1000 is passed as the time argument. The display
						// name drops the first '/', so "/a/b" shows as "a/b".
						ief = new IboxFile(R.drawable.bg_dir, info.name.replaceFirst("/", ""), info.name, info.hash * 1000L, 0);
					}else{
						ief = new IboxFile(CloudFileManager.getFileIcon(info.name), info.name.replaceFirst("/", ""), info.name, info.size, info.hash * 1000L, 0);
					}
					listener.onItem(CloudFileManager.taskId, ief);
				}
			}
		}
		// A cancelled flat listing returns from inside the loop and never reaches onEnd.
		listener.onEnd(CloudFileManager.taskId);
	}
	
}
