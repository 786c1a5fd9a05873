/*
 * Shows a clear mark as the right compound drawable whenever the field holds text, and empties the
 * field when the mark is tapped. A TextWatcher on its own text refreshes the mark after every
 * change, including the clear itself.
 */
package com.talririo.cloud.phone.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.talririo.icab.TianYi.R;

/**
 * EditText with a delete mark at its right end while it holds text; a tap on the mark clears it.
 */
public class EditDelText extends EditText implements TextWatcher {

	private Drawable deleteMark;

	public EditDelText(Context context) {
		super(context);
		init();
	}

	public EditDelText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditDelText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		deleteMark = getResources().getDrawable(R.drawable.login_drop_del);
		// Bounds are set here because setCompoundDrawables draws each drawable at the bounds it
		// already has.
		deleteMark.setBounds(0, 0, deleteMark.getIntrinsicWidth(), deleteMark.getIntrinsicHeight());
		addTextChangedListener(this);
		updateDeleteMark();
	}

	private void updateDeleteMark() {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept; only the right slot (index 2) changes.
		setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? deleteMark : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area is the mark's width inside the right padding. With width 400, right padding
		// 10 and a 30-wide mark, a tap counts at x ≥ 360; it is consumed there and not passed to
		// the EditText.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - deleteMark.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateDeleteMark();
	}
}
