package unnamed;

import android.content.Intent;
import android.view.View;

import com.ericssonlabs.BarCodeTestActivity;
import com.zxing.activity.CaptureActivity;

public class ScanButtonListener implements View.OnClickListener{
	final BarCodeTestActivity activity;
	public ScanButtonListener(BarCodeTestActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		Intent openCameraIntent = new Intent(activity,
				CaptureActivity.class);
		activity.startActivityForResult(openCameraIntent, 0);
	}
}
