package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talririo.cloud.phone.ICab;

import jni.talririo.com.CABInfo;
import jni.talririo.com.Info;
import jni.talririo.com.cylanlib;

/**
 * Refreshes one grid entry after it was opened. The server's resource list is read off the main
 * thread; the entry with the same id takes over the server's name, description and weight on the
 * main thread, and the grid is redrawn. An entry the server does not list stays as it is.
 */
public class CabInfoFetcher extends Thread implements Handler.Callback {
	final ICab cab;
	final Info info;
	final Handler handler = new Handler(Looper.getMainLooper(), this);

	public CabInfoFetcher(ICab cab, Info info) {
		this.cab = cab;
		this.info = info;
	}

	@Override
	public void run() {
		try {
			CABInfo[] fresh = cylanlib.getCabResources();
			if (fresh != null) {
				for (CABInfo item : fresh) {
					if (item.mID == info.mID) {
						handler.sendMessage(handler.obtainMessage(0, item));
						break;
					}
				}
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the server's values into the shown entry.
	 */
	void update(Info fresh) {
		info.mName = fresh.mName;
		info.mDesc = fresh.mDesc;
		info.mWeight = fresh.mWeight;
	}

	@Override
	public boolean handleMessage(Message msg) {
		update((Info) msg.obj);
		if (cab.cabAdapter != null) {
			cab.cabAdapter.notifyDataSetChanged();
		}
		return true;
	}
}
