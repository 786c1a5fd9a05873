package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;

/**
 * Views of one file row, kept as the row's tag.
 */
public class CabHolderBase {
	final ICab cab;
	public View checkBox;
	public ImageView icon;
	TextView name;
	TextView desc;
	View more;

	CabHolderBase(ICab cab) {
		this.cab = cab;
	}
}
