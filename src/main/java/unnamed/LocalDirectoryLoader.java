/*
 * Lists a local folder. Entries that pass ErrorMessages.fileFilter are sorted with fileComparator
 * and each is reported through notifyFile, while image paths are rebuilt into
 * CloudFileManager.localImagePaths. Cancellation is checked before and after sorting and before
 * each entry. A cancelled run sends no finish message.
 */
package unnamed;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.util.Arrays;

class LocalDirectoryLoader extends DirectoryLoader{
	final CloudFileManager owner;
	LocalDirectoryLoader(CloudFileManager owner){
		super(owner);
		this.owner = owner;
	}
	@Override
	public void run() {
		notifyStarted();
		File dir = new File(path);
		File[] fs = dir.listFiles(ErrorMessages.fileFilter);
		// listFiles gives null when path is not a readable directory. The finish message is sent
		// here and the fs != null block below is skipped.
		if(fs == null)
			notifyFinished();
		if(cancelled){
			return ;
		}
		if(fs != null){
			try{
				// A failing sort is logged and the unsorted order is kept.
				Arrays.sort(fs,CloudFileManager.fileComparator);
			}catch(Exception exc){
				exc.printStackTrace();
			}
			if(cancelled){
				return ;
			}
			// Cleared only after the folder has been read and sorted, so a failed read keeps the
			// previous image list.
			CloudFileManager.clearList(CloudFileManager.localImagePaths);
			
			for(int i=0; i < fs.length; i++){
				if(cancelled){
					return;
				}
				File f = fs[i];
				String name = f.getName();
				String path = f.getAbsolutePath();
				IboxFile ief;
				// The last IboxFile argument is 1 here, while the cloud listings pass 0.
				if(f.isDirectory())
					ief = new IboxFile(R.drawable.bg_dir,name,path,f.lastModified(),1);
				else
					ief = new IboxFile(CloudFileManager.getFileIcon(name),name,path,f.length(),f.lastModified(),1);
				CloudFileManager.addImagePath(CloudFileManager.localImagePaths, ief);
				notifyFile(ief);
			}
			notifyFinished();
		}
	}
}
