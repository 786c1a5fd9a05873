/*
 * Routes toolbar clicks by view id. The four upload buttons open the Upload activity with a
 * drawable id in the "type" extra, the camera button opens CameraPreview, and the list button
 * shows the transfer list. The upload and camera buttons first check whether the user is offline;
 * if so, they show the cab list instead of starting anything.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.talririo.cloud.phone.CameraPreview;
import com.talririo.cloud.phone.BaseActivity;
import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.Upload;
import com.talririo.icab.TianYi.R;

public class ToolbarClickListener implements View.OnClickListener {

    final ICab cab;

    public ToolbarClickListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through with no action.
        switch (v.getId()) {
            case R.id.pic_upload: {
                // An offline user is sent to the cab list instead of the upload screen.
                if (cab.userEntity.isOffline()) {
                    cab.showCabList();
                } else {
                    Intent it = new Intent(cab, Upload.class);
                    // The drawable id doubles as the upload kind: bg_pic here, then bg_video,
                    // bg_audio and bg_dir in the cases below.
                    it.putExtra("type",
                            R.drawable.bg_pic);
                    // All four upload kinds and the camera share request code REQUEST_CODE_UPLOAD_PATH, so the result
                    // cannot tell them apart by request code alone.
                    cab.startActivityForResult(it, BaseActivity.REQUEST_CODE_UPLOAD_PATH);
                }
            }
            break;
            case R.id.video_upload: {
                if (cab.userEntity.isOffline()) {
                    cab.showCabList();
                } else {
                    Intent it = new Intent(cab, Upload.class);
                    it.putExtra("type",
                            R.drawable.bg_video);
                    cab.startActivityForResult(it, BaseActivity.REQUEST_CODE_UPLOAD_PATH);
                }
            }
            break;
            case R.id.audio_upload: {
                if (cab.userEntity.isOffline()) {
                    cab.showCabList();
                } else {
                    Intent it = new Intent(cab, Upload.class);
                    it.putExtra("type",
                            R.drawable.bg_audio);
                    cab.startActivityForResult(it, BaseActivity.REQUEST_CODE_UPLOAD_PATH);
                }
            }
            break;
            case R.id.file_upload: {
                if (cab.userEntity.isOffline()) {
                    cab.showCabList();
                } else {
                    Intent it = new Intent(cab, Upload.class);
                    it.putExtra("type",
                            R.drawable.bg_dir);
                    cab.startActivityForResult(it, BaseActivity.REQUEST_CODE_UPLOAD_PATH);
                }
            }
            break;

            case R.id.btn_camera:
                if (cab.userEntity.isOffline()) {
                    cab.showCabList();
                } else {
                    Intent it = new Intent(cab, CameraPreview.class);
                    // Unlike the upload intents, the camera intent carries no "type" extra.
                    cab.startActivityForResult(it, BaseActivity.REQUEST_CODE_UPLOAD_PATH);
                }
                break;

            case R.id.btn_list:
                // This is the only button that does not check whether the user is offline.
                ICab.showTransferList(cab);
                break;

        }
    }

}
