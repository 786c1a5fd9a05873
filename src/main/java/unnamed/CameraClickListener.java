package unnamed;

import android.content.Intent;
import android.view.View;

import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.CameraPreview;
import com.talririo.cloud.phone.Copy;
import com.talririo.cloud.phone.IboxCreateNew;
import com.talririo.icab.TianYi.R;

/**
 * The buttons of the photo screen: describe the photo (name it through IboxCreateNew), choose the
 * cloud folder (Copy), take it again, or use it.
 */
public class CameraClickListener implements View.OnClickListener {
	final CameraPreview camera;

	public CameraClickListener(CameraPreview camera) {
		this.camera = camera;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.desc: {
			Intent intent = new Intent(camera, IboxCreateNew.class);
			intent.putExtra("flag", BaseActivity.REQUEST_CODE_DESC);
			camera.startActivityForResult(intent, BaseActivity.REQUEST_CODE_DESC);
		}
			break;
		case R.id.path: {
			Intent intent = new Intent(camera, Copy.class);
			intent.putExtra("flag", BaseActivity.REQUEST_CODE_UPLOAD_PATH);
			camera.startActivityForResult(intent, BaseActivity.REQUEST_CODE_UPLOAD_PATH);
		}
			break;
		case R.id.play_agin:
			camera.startCamera();
			break;
		case R.id.btn_use:
			camera.finishWithResult();
			break;
		default:
			break;
		}
	}
}
