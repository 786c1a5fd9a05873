package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.talririo.cloud.phone.Login;

/**
 * Touch listener of Login's panels: a touch on a panel's background closes the soft keyboard and
 * goes no further, so the form below gets none.
 */
public class TouchDismissListener implements View.OnTouchListener {
	final Login login;

	public TouchDismissListener(Login login) {
		this.login = login;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		return true;
	}
}
