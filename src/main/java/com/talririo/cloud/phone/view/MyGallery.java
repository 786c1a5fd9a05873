/*
 * A Gallery that adds only its three constructors and no behaviour of its own, with the class's
 * deprecation warning suppressed.
 */
package com.talririo.cloud.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontal strip of the session's window thumbnails.
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {
	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
