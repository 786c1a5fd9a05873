/*
 * Abstract FileListener base that holds the owning cab, an item list that starts empty and a
 * checked flag.
 */
package unnamed;

import com.talririo.cloud.phone.ICab;

import java.util.ArrayList;

public abstract class CabListBase implements FileListener {
	final ICab cab;
	ArrayList items;
	public boolean checked;

	CabListBase(ICab cab) {
		this.cab = cab;
		this.items = new ArrayList();
	}
}
