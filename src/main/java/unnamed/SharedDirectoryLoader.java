/*
 * Lists a cloud folder through cylanlib.openIbox. Each entry is reported as an IboxFile and also
 * written into a JSONArray through owner.putFileToJson, and run caches that array in
 * CloudFileManager.listCache under the path. At "/" and at the shared-resource folder, a synthetic
 * folder entry is reported first. Image files are added to cloudImagePaths, which run clears at
 * the start.
 */
package unnamed;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.util.Arrays;

import jni.talririo.com.IboxInfo;
import jni.talririo.com.cylanlib;

import org.json.JSONArray;
import org.json.JSONObject;

class SharedDirectoryLoader extends DirectoryLoader{
	final CloudFileManager owner;
	/**
	 * Offset added to each entry's index when it is written into the JSON array. It is set to
	 * infos.length when this loader's path is the shared-resource folder, and to 0 otherwise.
	 */
	int baseIndex = 0; 
	SharedDirectoryLoader(CloudFileManager owner){
		super(owner);
		this.owner = owner;
	}
	/**
	 * At "/", a SHARE_RESOURCE_NAME folder is injected ahead of the server entries. Inside "/" +
	 * SHARE_RESOURCE_NAME, an entry named MY_IBOX_SHARE_NAME pointing at "/" + SHARE_OF_MINE_NAME
	 * is injected instead.
	 */
	void buildFileList(IboxInfo[] infos, JSONArray fileArray, String path){
		if(path.equals("/")){
			IboxFile shareRoot = new IboxFile(R.drawable.bg_dir,CloudFileManager.SHARE_RESOURCE_NAME,path + CloudFileManager.SHARE_RESOURCE_NAME,0,0);
			JSONObject addToRoot = new JSONObject();
			// Uses baseIndex as it stands before the recomputation below.
			owner.putFileToJson(fileArray, addToRoot, shareRoot, baseIndex + 0);

			notifyFile(shareRoot);
		}else if(path.equals("/" + CloudFileManager.SHARE_RESOURCE_NAME)){
			IboxFile shareRoot = new IboxFile(R.drawable.bg_dir,CloudFileManager.MY_IBOX_SHARE_NAME,"/" + CloudFileManager.SHARE_OF_MINE_NAME,0,0);
			JSONObject addToRoot = new JSONObject();
			owner.putFileToJson(fileArray, addToRoot, shareRoot, baseIndex + 0);
			notifyFile(shareRoot);
		}
		// With no server entries, only the injected folder, if any, has been reported.
		if(infos == null || infos.length == 0)
			return;
		// Reads the loader's field this.path, not the parameter. In the shared-resource folder
		// with 5 server entries, those entries get indexes 5 to 9.
		baseIndex = (("/" + CloudFileManager.SHARE_RESOURCE_NAME).equals(this.path)) ? infos.length : 0;
		// The root listing sorts with infoComparator, and any other folder sorts with
		// infoNameComparator.
		Arrays.sort(infos, owner.rootPath.equals(path) ?
				CloudFileManager.infoComparator : CloudFileManager.infoNameComparator);
		
		if(cancelled){
			return ;
		}
	
		IboxFile ief;
		boolean noSharedYet = false;
		// Outside the root, path gains a trailing slash so children join as path + name: "/docs"
		// and "a.txt" give "/docs/a.txt". The root "/" already ends in a slash.
		boolean inRoot = "/".equals(path)?true:false;
		if(!inRoot)
			path += "/";
		for(int i=0; i<infos.length && !cancelled; i++){
			IboxInfo info = infos[i];
			if(info.isDir){
				int iconId = R.drawable.bg_dir;
				if(inRoot){
					// list the shared resource folder only once in the root
					if(CloudFileManager.SHARE_RESOURCE_NAME.equals(info.name)){
						// noSharedYet becomes true at the first matching folder, so only later
						// duplicates are skipped.
						if(!noSharedYet)
							noSharedYet = true;
						else
							continue;
					}
					ief = new IboxFile(R.drawable.bg_dir, info.name, path + info.name, (long)info.hash*1000, 0);
				}else{
					// Inside the shared-resource tree the path now ends in '/', so "/S/" splits to
					// ["", "S"] (length 2) and "/S/x/" splits to length 3. Only at the first level
					// do folders other than MY_IBOX_SHARE_NAME get the suffix and the bg_dir_me
					// icon.
					if(path.indexOf("/" + CloudFileManager.SHARE_RESOURCE_NAME) != -1){
						String[] strs = path.toString().split("/");
						if(!CloudFileManager.MY_IBOX_SHARE_NAME.equals(info.name) && strs.length < 3){
							// info.name is changed in place, so the IboxFile below carries the
							// suffixed name in both its name and its path.
							info.name = info.name + CloudFileManager.SHARE_OF_WHOSE_NAME;
							iconId = R.drawable.bg_dir_me;
						}
					}
					ief = new IboxFile(iconId,info.name,path + info.name,info.hash *1000L,0);
				}
			}else{
				ief = new IboxFile(CloudFileManager.getFileIcon(info.name),info.name,path + info.name,info.size,info.hash*1000L,0);
			}
			JSONObject file = new JSONObject();
			owner.putFileToJson(fileArray, file, ief, baseIndex + i);
			// Only non-directory images are collected.
			if(ief.getFileType() == IboxFile.TYPE_IMAGE && !info.isDir)
				CloudFileManager.addImagePath(CloudFileManager.cloudImagePaths,ief);
			notifyFile(ief);
		}
	}
	@Override
	public void run() {
		notifyStarted();
		try{
			JSONArray fileLst = new JSONArray();
			IboxInfo[] infos = null;
			if(("/" + CloudFileManager.SHARE_RESOURCE_NAME).equals(path)){
				CloudFileManager.clearList(CloudFileManager.cloudImagePaths);
				String sharePath1 = "/" + CloudFileManager.SHARE_OF_MINE_NAME;
				String sharePath2 = "/" + CloudFileManager.SHARE_RESOURCE_NAME;
				infos = cylanlib.openIbox(path);
			}else{
				CloudFileManager.clearList(CloudFileManager.cloudImagePaths);
				infos = cylanlib.openIbox(path);
			}
			buildFileList(infos,fileLst,path);
			// Empty or cancelled listings are not cached, so the next visit queries the server
			// again.
			if(!cancelled && fileLst.length() != 0)
				CloudFileManager.listCache.put(path,fileLst);
		}catch(Exception exc){
			exc.printStackTrace();
		}
		// Runs even after an exception or cancellation, so the receiver always gets the finish
		// message.
		notifyFinished();
	}
	
}
