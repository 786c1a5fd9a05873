/*
 * Lets the user drag the menu panel sideways by moving its left margin with the finger. A press
 * stores the offset between the finger and the margin in display.moveX, and each move puts the
 * margin at the raw x minus that offset. Every event re-posts UI message 6 and returns false,
 * which leaves the event unconsumed.
 */
package unnamed;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talririo.cloud.phone.ICabDisplay;

public class DragTouchListener implements View.OnTouchListener {
	final ICabDisplay display;
	
	public  DragTouchListener(
			final ICabDisplay display) {
		this.display = display;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getRawX();

		display.menuParams = (RelativeLayout.LayoutParams) ICabDisplay
				.getMenuParentView(display).getLayoutParams();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			display.downX = event.getRawX();
			display.moveX = x - display.menuParams.leftMargin;
			break;

		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_OUTSIDE:
			// Example: with margin 40, a press at x 100 gives moveX 60, and a move to x 150 sets
			// the margin to 90.
			display.menuParams.leftMargin = (int) (x - display.moveX);
			ICabDisplay.getMenuParentView(display).setLayoutParams(display.menuParams);
			ICabDisplay.getMenuParentView(display).invalidate();
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		ICabDisplay.getUiHandler(display).removeMessages(6);
		Message msg = ICabDisplay.getUiHandler(display).obtainMessage(6,600, 0);
		ICabDisplay.getUiHandler(display).sendMessage(msg);

		ICabDisplay.getMenuParentView(display).invalidate();
		return false;
	}
}
