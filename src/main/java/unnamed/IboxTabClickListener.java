package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.talririo.cloud.phone.ICab;
import com.talririo.icab.TianYi.R;

/**
 * Tabs of the cloud box: cloud files, favourites, local files and upload. The tapped tab is marked
 * selected, edit mode ends, and its page is shown.
 */
public class IboxTabClickListener implements View.OnClickListener {
	final ICab cab;

	public IboxTabClickListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public void onClick(View v) {
		ViewGroup tabs = (ViewGroup) v.getParent();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(tabs.getChildAt(i) == v);
		}
		cab.hideEditMenu();
		switch (v.getId()) {
		case R.id.btn_ibox:
			ICab.showIboxPage(cab);
			break;
		case R.id.btn_fav:
			ICab.showFavContent(cab);
			break;
		case R.id.btn_local:
			ICab.showLocalContent(cab);
			break;
		case R.id.btn_upload:
			ICab.showUploadContent(cab);
			break;
		default:
			break;
		}
	}
}
