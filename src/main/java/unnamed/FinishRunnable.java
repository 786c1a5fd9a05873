/*
 * Runnable that finishes the given ICabDisplay when it runs.
 */
package unnamed;

import com.talririo.cloud.phone.ICabDisplay;

public class FinishRunnable implements Runnable {
	final ICabDisplay display;
	
	public FinishRunnable(final ICabDisplay display) 
	{
		this.display = display;
	}
	
	@Override
	public void run() {
		display.finish();
	}
}
