/*
 * Clicking a tag view takes the file stored in its tag, unchecks it, and adds it to the selection.
 * It then runs the edit action and hides the tag view.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.entity.IboxFile;

public class TagSelectListener implements View.OnClickListener {
  final ICab cab;

  public TagSelectListener(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onClick(View v) {
    // The tag must be an IboxFile; any other object throws ClassCastException.
    IboxFile file = (IboxFile) v.getTag();
    file.checked = false;
    cab.selectedFiles.add(file);
    cab.performEditAction();
    v.setVisibility(View.GONE);
  }

}
