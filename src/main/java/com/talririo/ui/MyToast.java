/*
 * A Toast that shows its text in a custom layout, centered vertically with a short duration, and
 * picks one of two layouts by a pad-mode flag passed to the constructor. The show overloads put
 * text from a resource id or string into the layout's text view and then display it. The number
 * variants combine a text and an integer through a format string resource first.
 */
package com.talririo.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.ResourceIds;

public class MyToast extends Toast
{
	private boolean bPadMode = false;
	private TextView mText;
	private Context mContext;

	private void init(Context context)
	{
		mContext = context;
		setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		setDuration(Toast.LENGTH_SHORT);
		View view;
		// bPadMode must already hold the constructor's value here, which is why the constructor
		// assigns it before calling init.
		if (!bPadMode) {
			view = View.inflate(context, LayoutRes.toast, null);
		}
		else {
			view = View.inflate(context, LayoutRes.toastPad, null);
		}
		mText = ((TextView)view.findViewById(IdRes.toastText));
		setView(view);
	}

	public MyToast(Context context, boolean padMode)
	{
		super(context);
		bPadMode = padMode;
		init(context);
	}

	public void setContent(int resId)
	{
		mText.setText(resId);
	}

	public void setContent(String text)
	{
		mText.setText(text);
	}

	public void show(int resId)
	{
		mText.setText(resId);
		show();
	}

	public void show(int resId, int number)
	{
		show(mContext.getResources().getString(resId), number);
	}

	public void show(String text)
	{
		mText.setText(text);
		show();
	}

	public void show(String text, int number)
	{
		// The format resource gets the text as its first argument and the number as its second.
		String message = String.format(mContext.getResources().getString(ResourceIds.textWithNumberFormat), new Object[] { text, Integer.valueOf(number) });
		mText.setText(message);
		show();
	}
}
