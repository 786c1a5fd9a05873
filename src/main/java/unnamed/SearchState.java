/*
 * Starts a CloudFileManager listing with itself as listener. The listing callbacks are turned into
 * three message codes on a main-looper handler, and handleMessage updates the result views in the
 * order start, items, end.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

/**
 * Shows the results of a search in the search dialog. The listing thread reports from its own
 * thread, so each report is handed to the main thread before the views are touched.
 */
public class SearchState extends SearchController implements Handler.Callback {
	static final int MSG_START = 0;
	static final int MSG_ITEM = 1;
	static final int MSG_END = 2;

	final ICab cab;
	final SearchResultAdapter adapter;
	final ListView resultView;
	final View emptyView;
	final View resultParent;
	final View loadingView;
	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whatever thread calls the
	 * listener methods.
	 */
	final Handler handler = new Handler(Looper.getMainLooper(), this);

	public SearchState(ICab cab, SearchResultAdapter adapter, ListView resultView,
			View emptyView, View resultParent, View loadingView) {
		this.cab = cab;
		this.adapter = adapter;
		this.resultView = resultView;
		this.emptyView = emptyView;
		this.resultParent = resultParent;
		this.loadingView = loadingView;
	}

	@Override
	public void search(String keywords) {
		// The inherited local flag picks the local files or the cloud box for this listing.
		CloudFileManager.startListing(keywords, this, local);
	}

	@Override
	public void onStart(int taskId) {
		handler.sendMessage(handler.obtainMessage(MSG_START));
	}

	@Override
	public void onItem(int taskId, IboxFile file) {
		// A null file adds nothing, so no message is posted for it.
		if (file != null) {
			handler.sendMessage(handler.obtainMessage(MSG_ITEM, file));
		}
	}

	@Override
	public void onEnd(int taskId) {
		handler.sendMessage(handler.obtainMessage(MSG_END));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_START:
			adapter.clear();
			resultParent.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// The empty view is detached while results load, so it cannot show over an unfilled
			// list; MSG_END attaches it again.
			resultView.setEmptyView(null);
			return true;
		case MSG_ITEM:
			adapter.add(msg.obj);
			return true;
		case MSG_END:
			loadingView.setVisibility(View.GONE);
			resultView.setEmptyView(emptyView);
			return true;
		default:
			// Unknown codes return false, so the handler's own handleMessage may still run.
			return false;
		}
	}
}
