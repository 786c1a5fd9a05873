/*
 * Dialog button that connects and opens a list item. It keeps the view, position and id of the
 * earlier tap, so the button can pass them to connectAndOpen unchanged.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.talririo.cloud.phone.ICab;

public class GoOnlineClickListener implements DialogInterface.OnClickListener {

  final ICab cab;
  final View view;
  final int position;
  final long id;

  public GoOnlineClickListener(ICab cab, View view, int position, long id) {
    this.cab = cab;
    this.view = view;
    this.position = position;
    this.id = id;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    cab.connectAndOpen(view, position, id);
  }

}
