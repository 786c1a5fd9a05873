package unnamed;

import android.content.DialogInterface;

/**
 * Positive button of a delete-confirm dialog. The screen writes what the dialog is about before
 * it shows the dialog: target (a saved server, or a certificate's LabeledItem) with the type of
 * its list, or the phone of the download screen.
 */
public abstract class CertificateDialogHandler implements DialogInterface.OnClickListener {
	public Object target;
	public int type;
	public String phone;
}
