/*
 * Base class for background directory listings that report to CloudFileManager's handler through
 * messages. what 0 marks the start, 1 carries one IboxFile in obj, and 2 marks the finish with
 * result in obj and the path in the bundle. Every message carries the taskid, so the receiver can
 * tell concurrent loads apart.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.talririo.cloud.phone.entity.IboxFile;

import org.json.JSONArray;

public abstract class DirectoryLoader implements RunnableTask{
	String path;
	final CloudFileManager manager;
	public int taskId;
	JSONArray result;
	JSONArray list;
	protected boolean cancelled;
	public DirectoryLoader(CloudFileManager manager){
		this.manager = manager;
		taskId = 0;
	}
	/**
	 * Only sets cancelled. Subclass run methods check that flag between steps and return early.
	 */
	@Override
	public void execute() {
		cancelled = true;
	}
	public void notifyFile(IboxFile file){
		Message msg = manager.handler.obtainMessage();
		
		msg.obj = file;
		msg.what = 1;
		Bundle data = new Bundle();
		data.putInt("taskid", taskId);
		msg.setData(data);
		manager.handler.sendMessage(msg);
	}
	public void notifyStarted(){
		Message msg = manager.handler.obtainMessage();
		msg.what = 0;
		Bundle data = new Bundle();
		data.putInt("taskid", taskId);
		msg.setData(data);
		manager.handler.sendMessage(msg);
	}
	public void notifyFinished(){
		Message msg = manager.handler.obtainMessage();
		msg.obj = result;
		Bundle data = new Bundle();
		data.putString("path", path);
		data.putInt("taskid", taskId);
		msg.setData(data);
		msg.what = 2;
		manager.handler.sendMessage(msg);
	}
}
