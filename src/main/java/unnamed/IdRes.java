package unnamed;

import com.talririo.icab.TianYi.R;

/**
 * View ids used by the remote session's small screens (cursor, seek-bar dialog, toast, signature).
 */
public class IdRes {
	public static final int cursorImage = R.id.cursor_image;
	public static final int titleLeft = R.id.title_left;
	public static final int titleRight = R.id.title_right;
	public static final int seekBar = R.id.seek_bar;
	public static final int toastText = R.id.toast_text;
	public static final int webView = R.id.web_view;
	public static final int clearButton = R.id.clear_button;
	public static final int saveButton = R.id.save_button;
	public static final int cancelButton = R.id.cancel_button;
}
