package unnamed;

import com.talririo.icab.TianYi.R;

/**
 * Strings of the remote session and of the native error texts.
 */
public class ResourceIds {
	public static final int unknownError = R.string.display_unknown_error;
	public static final int connectFailed = R.string.display_connect_failed;
	public static final int outOfMemory = R.string.display_out_of_memory;
	public static final int networkUnavailable = R.string.display_network_unavailable;
	/** Shown when an error code has no text of its own. */
	public static final int errorFormat = R.string.display_error_format;
	/** Formatted with a text and a number. */
	public static final int textWithNumberFormat = R.string.display_text_with_number;
}
