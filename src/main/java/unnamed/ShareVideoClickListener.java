/*
 * Handles the share screen buttons. The path row opens Copy to choose the upload folder. Cancel
 * clears the pending share flags and closes the screen. Upload clears them, broadcasts the file
 * paths with the chosen cloud path, then closes.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.Copy;
import com.talririo.cloud.phone.ShareVideo;
import com.talririo.icab.TianYi.R;

public class ShareVideoClickListener implements View.OnClickListener {

	final ShareVideo shareVideo;

	public ShareVideoClickListener(ShareVideo context) {
		this.shareVideo = context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.path:
			// Opens Copy for the upload folder to choose the destination folder.
			Intent intent = new Intent(shareVideo, Copy.class);
			intent.putExtra("flag", BaseActivity.REQUEST_CODE_UPLOAD_PATH);
			shareVideo.startActivityForResult(intent, BaseActivity.REQUEST_CODE_UPLOAD_PATH);
			break;
		case R.id.btn_cancel:
			resetShareState();
			shareVideo.finish();
			break;
		case R.id.btn_upload:
			resetShareState();
			String path = (String) shareVideo.pathView.getText();
			Intent i = new Intent();
			// shareType picks the action and extra: single sends one path string, many sends the
			// path list, and any other value leaves the intent without an action.
			if ("single".equals(shareVideo.shareType)) {
				i.setAction("com.talririo.icab.TianYi.uploadshare");
				i.putExtra("ShareImagePath", shareVideo.singlePath);
			}
			if ("many".equals(shareVideo.shareType)) {

				i.setAction("com.talririo.icab.TianYi.multiuploadshare");
				i.putStringArrayListExtra("ShareImagePath",
						shareVideo.sharedPaths);
			}

			// When the path label still shows the editable dropbox string, the root "/" is sent
			// instead.
			if (shareVideo.getString(R.string.IBOXCLOUD_EDITABLE_DROPBOX)
					.equals(path)) {
				path = "/";
			}
			i.putExtra("yunpath", path);
			shareVideo.sendBroadcast(i);
			shareVideo.finish();
			break;
		}
	}

	/**
	 * Both cancel and upload call this, so neither the single nor the multiple share stays pending
	 * once this screen closes.
	 */
	private void resetShareState() {
		ShareState.singleSharePending = false;
		ShareState.multiSharePending = false;
	}
}
