/*
 * Shows the cache-cleared toast; ClearCacheCallback posts it through runOnUiThread so the toast is
 * raised on the UI thread.
 */
package unnamed;

import com.talririo.icab.TianYi.R;

class ClearCacheFinishRunnable implements Runnable 
{
	final ClearCacheCallback callback;

	ClearCacheFinishRunnable(ClearCacheCallback callback) 
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.confirmListener.clickListener.setting.showToast(callback.confirmListener.clickListener.setting
				.getString(R.string.CLEAR_CACHE_FINISH));
	}

}
