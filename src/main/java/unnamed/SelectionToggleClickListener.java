/*
 * Flips the checked flag of the file tagged on the clicked view, updates its check icon, and adds
 * or removes the file in cab.selectedFiles to match.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

public class SelectionToggleClickListener implements View.OnClickListener {
    final ICab cab;

    public SelectionToggleClickListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onClick(View v) {
        IboxFile f = (IboxFile) v
                .getTag();
        f.checked = !f.checked;
        // v must be the ImageView whose tag holds the file.
        cab.updateCheckIcon(
                (ImageView) v, f);
        if (f.checked)
            cab.selectedFiles.add(f);
        else
            cab.selectedFiles.remove(f);
    }

}
