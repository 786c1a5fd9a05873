/*
 * Passes the lines to the native multi-line selection call. Its return value is sent to the
 * display's UI handler as message 5, with the value in arg1.
 */
package unnamed;

import android.os.Message;

import com.talririo.cloud.phone.ICabDisplay;

import jni.talririo.com.NativeFunction;

public class MultiLineSelectRunnable implements Runnable {
	final ICabDisplay display;
	final String []lines;
	public MultiLineSelectRunnable(final ICabDisplay display, String []lines) {
		this.display = display;
		this.lines = lines;
	}
	
	@Override
	public void run() {
		int ret = NativeFunction.nativeSelectMultiLine(lines);
		Message msg = ICabDisplay.getUiHandler(display).obtainMessage(5, ret, 0);
		ICabDisplay.getUiHandler(display).sendMessage(msg);	
	}
}
