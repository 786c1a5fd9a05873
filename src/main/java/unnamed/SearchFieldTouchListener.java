package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.talririo.cloud.phone.ICab;

/**
 * Search field of the cloud page: touching it opens the search dialog for the cloud box. The touch
 * is consumed, so the field itself never takes the keyboard.
 */
public class SearchFieldTouchListener implements View.OnTouchListener {
	final ICab cab;

	public SearchFieldTouchListener(ICab cab) {
		this.cab = cab;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			cab.showSearchDialog(false);
		}
		return true;
	}
}
