/*
 * Handles row taps in the file list. In edit mode the tap toggles the row's checkbox; otherwise it
 * closes the edit menu and opens the tapped file.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    final ICab cab;

    public ItemClickListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CabHolderBase holder = (CabHolderBase) view.getTag();

        if (cab.editMode) {
            // A hidden checkbox is not clicked, so such rows cannot be selected.
            if (holder.checkBox.isShown())
                holder.checkBox.performClick();
        } else {
            cab.hideEditMenu();
            // The row's icon snapshot and its top offset are passed along with the position.
            cab.openIboxItem((IboxFile) parent.getItemAtPosition(position), ICab.getBitmapFromView(cab, holder.icon), position,
                    view.getTop());
        }
    }

}
