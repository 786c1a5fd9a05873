package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;

/**
 * Drop-down under a log-in field whose content view is a ListView; a touch outside closes it.
 */
public class AccountPopupWindow extends PopupWindow {

	public AccountPopupWindow(Login login, View anchor) {
		super(new ListView(login), anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(login.getResources().getDrawable(R.drawable.setting_drop_bg));
		setOutsideTouchable(true);
	}
}
