package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.talririo.cloud.phone.Setting;

/**
 * Counts down the characters left of the feedback message's MAX_LENGTH (the layout's maxLength
 * keeps the field within it).
 */
public class FeedbackTextWatcher implements TextWatcher {
	public static final int MAX_LENGTH = 100;

	final Setting setting;

	final TextView remainView;

	public FeedbackTextWatcher(Setting setting, TextView remainView) {
		this.setting = setting;
		this.remainView = remainView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		remainView.setText(String.valueOf(MAX_LENGTH - s.length()));
	}
}
