/*
 * Caches the name and icon views of one SearchResultAdapter row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.talririo.cloud.phone.ICab;

public class SearchViewHolder {
	TextView nameView;
	ImageView iconView;
	final ICab cab;


	SearchViewHolder(ICab cab) {
		this.cab = cab;
	}
}
