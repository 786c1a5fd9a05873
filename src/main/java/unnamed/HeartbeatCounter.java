/*
 * Keeps a countdown value (tmp1) and the base it was last reset to (lastValue). Static wrappers
 * let other classes call the private setters, and every change is logged.
 */
package unnamed;

import android.util.Log;

import com.talririo.cloud.phone.HeartbeatService;

public class HeartbeatCounter {
	int tmp1;
	int lastValue;
	final HeartbeatService service;

	public HeartbeatCounter(HeartbeatService service) {
		this.service = service;
	}

	private void setValue(int value) {
		lastValue = value;
		tmp1 = value;
		Log.i("ICAB", "tmp1 = " + tmp1);
	}

	/**
	 * Stage -1 subtracts from the running value. Stage 1 recomputes it from the base: a base of
	 * 300 and a value of 60 gives 240. Any other stage only logs.
	 */
	private void adjustValue(int stage, int value) {
		if (stage == -1) {
			tmp1 -= value;
		} else if (stage == 1) {
			tmp1 = lastValue - value;
		}
		Log.i("ICAB", "tmp1 = " + tmp1);
	}

	public static void setValue(HeartbeatCounter scheduler, int value) {
		scheduler.setValue(value);
	}

	public static void adjustValue(HeartbeatCounter scheduler, int stage, int value) {
		scheduler.adjustValue(stage, value);
	}
}
