package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talririo.cloud.phone.ICab;

/**
 * Rows of the side menu: the row is highlighted, the menu closes and the product's page is shown.
 */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final ICab cab;

	public MenuItemClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileInfo item = (FileInfo) parent.getItemAtPosition(position);
		ICab.highlightMenuItem(cab, view);
		cab.setSlideVisible(false);
		if (AppInfo.PRODUCT_IBOX.equals(item.mimeType)) {
			ICab.showIboxContent(cab);
		} else if (AppInfo.PRODUCT_WEBCAM.equals(item.mimeType)) {
			ICab.showVideoResources(cab);
		} else if (AppInfo.PRODUCT_IAPPS.equals(item.mimeType)) {
			ICab.showAppsResources(cab);
		} else {
			ICab.showAppResources(cab);
		}
	}
}
