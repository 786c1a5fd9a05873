/*
 * Caches the name, icon and home button views of one MenuAdapter row for reuse.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;

public class MenuViewHolder {
	TextView nameView;
	ImageView iconView;
	ImageView homeButton;
	final ICab cab;

	MenuViewHolder(ICab cab) {
		this.cab = cab;
	}
}
