/*
 * CabHolderBase for an ICab row that adds a progress bar.
 */
package unnamed;

import android.widget.ProgressBar;

import com.talririo.cloud.phone.ICab;

public class ProgressHolder extends CabHolderBase {
	final ICab cab;
	ProgressBar progressBar;

	ProgressHolder(ICab cab) {
		super(cab);
		this.cab = cab;
	}
}
