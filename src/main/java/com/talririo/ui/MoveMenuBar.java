package com.talririo.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

/**
 * Where the user dragged the display's menu bar, per orientation: the layout params of this run,
 * and the left margin kept in the preferences "MoveMenuBar" for later runs.
 */
public class MoveMenuBar {
	private static final String PREFS = "MoveMenuBar";
	private static final String KEY_LANDSCAPE = "leftMarginLandscape";
	private static final String KEY_PORTRAIT = "leftMarginPortrait";

	private final Context context;
	private RelativeLayout.LayoutParams landscapeParams;
	private RelativeLayout.LayoutParams portraitParams;

	public MoveMenuBar(Context context) {
		this.context = context;
	}

	/**
	 * Null until params were saved in this run.
	 */
	public RelativeLayout.LayoutParams getLayoutParams(boolean landscape) {
		return landscape ? landscapeParams : portraitParams;
	}

	/**
	 * The saved left margin, or -1 when none was saved.
	 */
	public int getMLayoutParamsWidth(boolean landscape) {
		return prefs().getInt(landscape ? KEY_LANDSCAPE : KEY_PORTRAIT, -1);
	}

	public void saveLayoutParams(RelativeLayout.LayoutParams params, boolean landscape) {
		if (landscape) {
			landscapeParams = params;
		} else {
			portraitParams = params;
		}
		prefs().edit().putInt(landscape ? KEY_LANDSCAPE : KEY_PORTRAIT, params.leftMargin)
				.commit();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
