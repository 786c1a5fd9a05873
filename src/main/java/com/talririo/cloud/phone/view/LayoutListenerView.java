package com.talririo.cloud.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import unnamed.ScreenListener;

/**
 * A thin marker at the bottom of the window. When the window layout moves it on screen (the soft
 * keyboard pushing the content up), the listener gets its screen position before and after.
 */
public class LayoutListenerView extends View {
	private ScreenListener listener;
	private int[] lastPosition;
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener =
			new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			checkPosition();
		}
	};

	public LayoutListenerView(Context context) {
		super(context);
	}

	public LayoutListenerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutListenerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setLayoutListener(ScreenListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		super.onDetachedFromWindow();
	}

	void checkPosition() {
		int[] position = new int[2];
		getLocationOnScreen(position);
		int[] before = lastPosition;
		lastPosition = position;
		if (before != null && listener != null
				&& (before[0] != position[0] || before[1] != position[1])) {
			listener.onViewShifted(this, before, position);
		}
	}
}
