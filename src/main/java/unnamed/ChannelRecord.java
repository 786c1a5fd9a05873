package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jni.talririo.com.CyRemoteView;

/**
 * One native channel: its handle and channel id from the connect call, the screen size and config
 * of its bitmap, and the resource ids launched on it. Pooled in CyRemoteView.connections, or held
 * as CyRemoteView.mainConnection for iBox files.
 */
public class ChannelRecord {
	/** The view that opened this channel. */
	public final CyRemoteView view;
	public int handle = 0;
	public int channelId = 0;
	public int width = 0;
	public int height = 0;
	public ConnectionStatus status = ConnectionStatus.CONNECTING;
	/** Integer resource ids launched on this channel. */
	public List processIds = new ArrayList();
	public Context context;
	public boolean isIbox = false;
	public boolean channelReady = false;
	public boolean launchable = false;
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	public ChannelRecord(CyRemoteView view) {
		this.view = view;
	}
}
