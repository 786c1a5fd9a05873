package unnamed;

import com.talririo.icab.TianYi.R;

/**
 * Drawables of the remote view.
 */
public class DrawableRes {
	/** Target image drawn at the cursor's hotspot. */
	public static final int cursorTarget = R.drawable.cursor_target;
}
