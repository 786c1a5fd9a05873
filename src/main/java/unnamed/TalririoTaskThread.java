/*
 * Runs a cylanlib share request on a worker thread and posts its code via postResult. Type 3 calls
 * shareIboxWithMode with param as the extra argument; any other type calls shareIbox.
 */
package unnamed;

import jni.talririo.com.cylanlib;

final class TalririoTaskThread extends Thread{

	final int type;
	final ResultCallback callback;
	final String path;
	final int param;
	
	TalririoTaskThread(int type, ResultCallback callback, String path, int param) {
		this.type = type;
		this.callback = callback;
		this.path = path;
		this.param = param;
	}
	
	@Override
	public void run() {
		if(type!=3){
			int retInt = cylanlib.shareIbox(path, type);
			CloudFileManager.postResult(callback, retInt);
		}else{
			int retInt1= cylanlib.shareIboxWithMode(path, type,param);
			CloudFileManager.postResult(callback, retInt1);
		}
		
		
	}
}
