/*
 * Reports a password change on the UI thread. A nonzero result goes to showToastResource. A result
 * of 0 hides the keyboard, toasts success, clears the three password fields and finishes the
 * activity with result code 161.
 */
package unnamed;

import com.talririo.icab.TianYi.R;

class PasswordChangeResultRunnable implements Runnable {

	final PasswordChangeThread task;

	final int result;

	PasswordChangeResultRunnable(PasswordChangeThread task,
			int result) 
	{
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.progressDialog.dismiss();
		if (result != 0) {
			task.setting.showToastResource(result);
		} else {
			task.setting.hideKeyboard();
			task.setting.showToast(task.setting.getString(
					R.string.SHORTCUT_SETTING_PROMPT_PASSWORDOK));

			task.setting.oldPasswordInput.setText("");
			task.setting.confirmPasswordInput.setText("");
			task.setting.newPasswordInput.setText("");
			task.setting.setResult(161);
			task.setting.finish();

		}
	}
}
