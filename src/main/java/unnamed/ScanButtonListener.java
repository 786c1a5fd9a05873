/*
 * Click handler that opens the zxing CaptureActivity scanning screen for a result. The host
 * activity's onActivityResult must match the stored requestCode to receive the scan.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zxing.activity.CaptureActivity;

public class ScanButtonListener implements View.OnClickListener{
	final Activity activity;
	final int requestCode;
	public ScanButtonListener(Activity activity, int requestCode){
		this.activity = activity;
		this.requestCode = requestCode;
	}
	@Override
	public void onClick(View view) {
		Intent openCameraIntent = new Intent(activity,
				CaptureActivity.class);
		activity.startActivityForResult(openCameraIntent, requestCode);
	}
}
