/*
 * Prepares the search field each time the dialog appears: it takes the focus, its earlier text is
 * selected so new typing replaces it, and the keyboard is requested.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talririo.cloud.phone.ICab;

/**
 * When the search dialog opens, its field takes the focus and the keyboard opens.
 */
public class SearchShowListener implements DialogInterface.OnShowListener {
	final ICab cab;
	final EditText editText;
	final InputMethodManager inputMethodManager;

	public SearchShowListener(ICab cab, EditText editText, InputMethodManager inputMethodManager) {
		this.cab = cab;
		this.editText = editText;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		editText.requestFocus();
		editText.selectAll();
		// SHOW_IMPLICIT is only a soft request, so the system may decline to show the keyboard.
		inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
