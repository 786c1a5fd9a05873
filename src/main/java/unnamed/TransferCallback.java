package unnamed;

import android.app.ProgressDialog;

import com.talririo.cloud.phone.entity.IboxFile;

/**
 * Result of one copy or move of file. The caller sets dialog (may be null) and file before the
 * transfer starts.
 */
public abstract class TransferCallback implements ResultCallback {
	public ProgressDialog dialog;

	public IboxFile file;
}
