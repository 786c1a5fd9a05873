package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;
import android.view.inputmethod.InputMethodManager;

import com.talririo.cloud.phone.ICab;

/**
 * Search key of the search field: the keyboard closes and the search for the typed words starts.
 * An empty field does nothing.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final ICab cab;
	final InputMethodManager inputMethodManager;

	public SearchEditorActionListener(ICab cab, InputMethodManager inputMethodManager) {
		this.cab = cab;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		String keywords = v.getText().toString().trim();
		if (keywords.length() == 0) {
			return true;
		}
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		cab.searchController.search(keywords);
		return true;
	}
}
