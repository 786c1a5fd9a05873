/*
 * Closes the help screen by finishing its activity when the view is clicked.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.Help;

public class HelpCloseListener implements View.OnClickListener {

  final Help help;

  public HelpCloseListener(Help help) {
    this.help = help;
  }

  @Override
  public void onClick(View v) {
    help.finish();
  }

}
