package unnamed;

import com.talririo.icab.TianYi.R;

/**
 * Dimensions of the remote view: caret offsets above the keyboard panels, cursor sizes and the
 * scale detector's touch limits.
 */
public class DimenIds {
	public static final int inputOffsetShown = R.dimen.display_input_offset_shown;
	public static final int offsetShown = R.dimen.display_offset_shown;
	public static final int inputOffset = R.dimen.display_input_offset;
	public static final int offset = R.dimen.display_offset;
	public static final int cursorSize = R.dimen.display_cursor_size;
	public static final int touchIndicatorSize = R.dimen.display_touch_indicator_size;
	public static final int min_touch_major = R.dimen.min_touch_major;
	public static final int min_span = R.dimen.min_span;
}
