package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.talririo.cloud.phone.IboxCreateNew;

/**
 * Shows how many of the MAX_LENGTH characters the name field holds, e.g. "12/50" (the layout's
 * maxLength keeps the field within the limit).
 */
public class TextLimitWatcher implements TextWatcher {
	public static final int MAX_LENGTH = 50;

	final IboxCreateNew activity;

	final TextView countView;

	public TextLimitWatcher(IboxCreateNew activity, TextView countView) {
		this.activity = activity;
		this.countView = countView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		countView.setText(String.format(IboxCreateNew.COUNT_FORMAT, s.length(), MAX_LENGTH));
	}
}
