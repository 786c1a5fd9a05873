package com.talririo.cloud.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Server field of the log-in forms: an AutoCompleteTextView over the saved servers that can be
 * locked, after which it takes no typing and opens no drop-down.
 */
public class MyAutoCompleteTextView extends AutoCompleteTextView {

	private boolean locked = false;

	public MyAutoCompleteTextView(Context context) {
		super(context);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Keeps the text as it is: no key input and no suggestion list from now on.
	 */
	public void lockInput() {
		locked = true;
		setKeyListener(null);
		setFocusable(false);
		dismissDropDown();
	}

	@Override
	public boolean enoughToFilter() {
		return !locked && super.enoughToFilter();
	}
}
