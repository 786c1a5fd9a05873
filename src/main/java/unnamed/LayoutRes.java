/*
 * Each constant is the generated id of one layout, so those classes refer to layouts through these
 * names.
 */
package unnamed;

import com.talririo.icab.TianYi.R;

/**
 * Layouts inflated by CyRemoteView, MyToast, SetSeekBarDialog and Signature.
 */
public class LayoutRes {
	public static final int cursorLayout = R.layout.display_cursor;
	public static final int seekBarDialog = R.layout.set_seekbar_dialog;
	public static final int toast = R.layout.display_toast;
	public static final int toastPad = R.layout.display_toast_pad;
	public static final int signature = R.layout.signature;
}
