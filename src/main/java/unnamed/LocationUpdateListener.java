package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.talririo.cloud.phone.CameraPreview;

/**
 * Waits for the first location fix when none was known, writes it into the photo's EXIF and stops
 * listening.
 */
public class LocationUpdateListener implements LocationListener {
	final CameraPreview camera;

	public LocationUpdateListener(CameraPreview camera) {
		this.camera = camera;
	}

	@Override
	public void onLocationChanged(Location location) {
		LocationManager lm = (LocationManager) camera.getSystemService(Context.LOCATION_SERVICE);
		lm.removeUpdates(this);
		camera.writeLocationExif(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
