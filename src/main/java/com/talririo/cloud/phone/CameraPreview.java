/*
 * Takes a photo and hands it back for upload. onCreate starts the system camera at once, with an
 * output URI inserted in MediaStore. The camera result shows a scaled preview, reveals the
 * description and use buttons, and writes the device's location into the photo's EXIF. The upload
 * folder and the description come back from other screens through onActivityResult.
 * finishWithResult then returns the photo as a one-item upload list together with the chosen path.
 */
package com.talririo.cloud.phone;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.entity.IboxFile;
import com.talririo.icab.TianYi.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.BitmapLoader;
import unnamed.CameraClickListener;
import unnamed.CloudFileManager;
import unnamed.LocationUpdateListener;

/**
 * 照相界面
 */
public class CameraPreview extends BaseActivity {

  /** 图片的URI */
  Uri imageUri;
  /** 图片在SDCARD的路径 */
  String imagePath;
  /** 图片预览 */
  ImageView preview;
  /**
   * Preview bitmap, recycled before each reload and in onDestroy.
   */
  Bitmap bitmap;
  TextView pathView;
  View useButton;
  View clearView;

  View descView;
  int widthHint;
  int heightHint;
  /** 图片描述 */
  String description;

  /** 更新地址信息 */
  void updateLocation() {
    // Stays null unless both last-known fixes are missing, so it is set only by the criteria
    // lookup.
    String provider = null;

    try {
      LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
      // Tries GPS first, then network, then the best enabled provider that matches fine,
      // low-power, free criteria.
      Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);// 获取上一次所在的位置
    
      if (location == null) {// 判断位置信息是否已经获取
        location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);// 获取上一次所在的位置
      }
      if (location == null) {// 判断位置信息是否已经获取
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 设置定位精确度
        criteria.setAltitudeRequired(false);// 设置是否要求海拔
        criteria.setBearingRequired(false);// 设置是否要求方位
        criteria.setCostAllowed(false);// 设置是否允许收费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 设置低耗电模式
        provider = lm.getBestProvider(criteria, true);
        location = lm.getLastKnownLocation(provider);
      }

      if (location == null) {
        // With no fix yet, asks for updates at any interval and distance and hands them to
        // LocationUpdateListener.
        lm.requestLocationUpdates(provider, 0, 0, new LocationUpdateListener(this));
      } else {
        writeLocationExif(location);
      }
    } catch (Exception e) {
      // Any failure here, including a missing location permission, ends as a toast.
      showToast(getString(R.string.LOCATION_FAILED));
      e.printStackTrace();
    }
   
  }

  void insertImageUri(ContentResolver resolver, Uri uri) {
    // 拍照
    ContentValues values = new ContentValues(3);
    values.clear();

    try {
      // On failure imageUri keeps its earlier value, which is null on first use, and that makes
      // startCamera try internal storage.
      imageUri = resolver.insert(uri, values);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 将地址信息写入图片的EXIF */
  public void writeLocationExif(Location location) {
    // Needs the file path found by startCamera; a missing path or missing fix only shows a toast.
    if (imagePath == null || location == null) {
      showToast(getString(R.string.LOCATION_FAILED));
      return;
    }

    try {
      ExifInterface exif = new ExifInterface(imagePath);
      exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, toExifDegrees(location.getLatitude()));
      // EXIF stores unsigned values, so the sign goes into the reference tag, since toExifDegrees
      // drops it.
      exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitude() < 0 ? "S" : "N");
      exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, toExifDegrees(location.getLongitude()));
      exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitude() < 0 ? "W" : "E");
      exif.saveAttributes();
      showToast(String.format(getString(R.string.CURRENT_LOCATION), location.getLongitude(),
          location.getLatitude()));
    } catch (IOException e) {
      showToast(getString(R.string.LOCATION_FAILED));
      e.printStackTrace();
    }
  }

  /** EXIF form of a coordinate: "d/1,m/1,s/1000" of its absolute value, e.g. 31.5 gives "31/1,30/1,0/1000". */
  static String toExifDegrees(double value) {
    // Rounds to whole milliseconds of arc so that minutes and seconds carry no float error; 121.25
    // gives 436500000, which yields "121/1,15/1,0/1000".
    long millis = Math.round(Math.abs(value) * 3600000);
    return (millis / 3600000) + "/1," + (millis / 60000 % 60) + "/1," + (millis % 60000) + "/1000";
  }

  public void finishWithResult() {
    try {
      Intent intent = new Intent();
      // The result is set only when the photo file exists, and the finally block closes the screen
      // either way.
      File file = new File(imagePath);
      if (file != null && file.exists()) {
        ArrayList<IboxFile> files = new ArrayList<IboxFile>();
        String name = file.getName();
        // A description with no dot replaces the base name and keeps the photo's extension, so
        // "trip" and IMG_1.jpg give trip.jpg; a description that contains a dot is ignored.
        if (!TextUtils.isEmpty(description) && description.lastIndexOf('.') < 0) {
          int i = name.lastIndexOf('.');
          name = description + name.substring(i);
        }
        // Type 1 marks the file as local, which is how Copy reads it.
        files.add(new IboxFile(CloudFileManager.getFileIcon(file.getName()), name, imagePath, file
            .length(), file.lastModified(), 1));
        intent.putParcelableArrayListExtra("upload_list", files);

        String path = (String) pathView.getText();
        // 根目录的显示名换成 "/"
        if (getString(R.string.IBOXCLOUD_EDITABLE_DROPBOX).equals(path)) {
          path = "/";
        }
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      finish();
    }
  }

  public void startCamera() {
    Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    ContentResolver resolver = getContentResolver();

    // Tries external storage first and internal storage only if that insert gave no URI.
    insertImageUri(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    
    if (imageUri == null) {
      insertImageUri(resolver, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
    }

    try {
      Cursor cursor = MediaStore.Images.Media.query(resolver, imageUri, new String[] { MediaStore.Images.Media.DATA });
      if (cursor != null) {
        // Keeps the DATA column of the last row, which is the file path that writeLocationExif and
        // finishWithResult use.
        while (cursor.moveToNext()) {
          imagePath = cursor.getString(0);
        }
        cursor.close();
      }

      imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
      startActivityForResult(imageCaptureIntent, BaseActivity.REQUEST_CODE_TAKE_PHOTO);
    } catch (Exception e) {
      e.printStackTrace();
      showToast(getString(R.string.SHORTCUT_OPEN_CAMERA_FAILED));
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
    case REQUEST_CODE_UPLOAD_PATH: {
      if (resultCode == RESULT_CANCELED || data == null) {
        return;
      }
      CharSequence path = data.getCharSequenceExtra("path");
      pathView.setText(path);
    }
      break;
    case REQUEST_CODE_TAKE_PHOTO: {
      // Cancelling the camera closes this screen, since there is no photo to show.
      if (resultCode == RESULT_CANCELED) {
        // 取消拍照则关闭界面
        finish();
        return;
      }
      descView.setVisibility(View.VISIBLE);
      useButton.setVisibility(View.VISIBLE);
      if (bitmap != null) {
        bitmap.recycle();
      }
      DisplayMetrics dm = getResources().getDisplayMetrics();
      // Passes half the screen width and a third of its height as the preview size.
      bitmap = BitmapLoader.load(getContentResolver(), imageUri, dm.widthPixels / 2,
          dm.heightPixels / 3);

      if (bitmap != null) {
        preview.setImageBitmap(bitmap);
      }
      // Geotags the new photo.
      updateLocation();
    }
      break;
    case REQUEST_CODE_DESC: {
      if (resultCode == RESULT_CANCELED || data == null) {
        return;
      }
      description = data.getStringExtra("desc");
    }
      break;
    default:
      break;
    }
    // Passed on to the base class for every code, except where one of the early returns above
    // applies.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.camera);

    // The camera launches before the views are looked up, but its result only arrives after
    // onCreate, by which time they are set.
    startCamera();

    // 预览图
    preview = (ImageView) findViewById(R.id.preview);

    View againButton = findViewById(R.id.play_agin);
    pathView = (TextView) findViewById(R.id.path);
    useButton = findViewById(R.id.btn_use);
    descView = findViewById(R.id.desc);

    CameraClickListener listener = new CameraClickListener(this);
    descView.setOnClickListener(listener);
    useButton.setOnClickListener(listener);
    // Hidden until a photo comes back in onActivityResult.
    useButton.setVisibility(View.GONE);
    pathView.setOnClickListener(listener);
    againButton.setOnClickListener(listener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (bitmap != null) {
      bitmap.recycle();
    }
  }

}
