/*
 * Runnable that asks the system input method manager to show the soft keyboard for the activity's
 * name edit field, passing no flags.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.talririo.cloud.phone.IboxCreateNew;

public class ShowKeyboardRunnable implements Runnable {
	final IboxCreateNew activity;
	public ShowKeyboardRunnable(final IboxCreateNew activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager inputMgr = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(activity.nameEdit, 0);	
	}
}
