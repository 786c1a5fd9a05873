/*
 * Timer job that sends one native heartbeat and turns the result into a message on the service's
 * handler. It uses the service's counter as a budget for spacing retries. Success resets the
 * failure count and the counter. Failures other than code 4 spend that budget on shortened retries
 * until it runs out, then report the failure with what 2.
 */
package unnamed;

import android.os.Message;

import com.talririo.cloud.phone.HeartbeatService;

import java.util.TimerTask;

import jni.talririo.com.cylanlib;

public class HeartbeatTask extends TimerTask {

	final HeartbeatService service;

	public HeartbeatTask(HeartbeatService service) {
		this.service = service;
	}

	@Override
	public void run() {

		// Checked both before and after the blocking native call, because the service may be torn
		// down while it runs. In either case no message is sent.
		if (service.destroyed) {
			return;
		}

		int resultCode = cylanlib.heartbeat();
		Logger.d(HeartbeatService.TAG, "send heart :" + resultCode);

		if (service.destroyed) {
			return;
		}

		// With an interval of 60000, the counter becomes lastValue minus 60, and a what-1 message
		// goes out with arg1 60000.
		if (0 == resultCode) {
			HeartbeatService.setHeartbeatCount(service, 0);
			HeartbeatCounter.adjustValue(HeartbeatService.getScheduler(service), 1,
					HeartbeatService.getHeartbeatInterval() / 1000);
			Message msg = HeartbeatService.getHandler(service).obtainMessage(1,
					HeartbeatService.getHeartbeatInterval(), 0);
			msg.arg1 = HeartbeatService.getHeartbeatInterval();
			HeartbeatService.getHandler(service).sendMessage(msg);
		} else {
			if (4 == resultCode) {
				Message msg = HeartbeatService.getHandler(service).obtainMessage(
						2, resultCode, 0);
				HeartbeatService.getHandler(service).sendMessage(msg);
			} else {
				// Counter used up: the result code is reported with what 2 and the failure count
				// starts over.
				if (HeartbeatService.getScheduler(service).tmp1 < 1) {
					Message msg = HeartbeatService.getHandler(service).obtainMessage(
							2, resultCode, 0);
					HeartbeatService.getHandler(service).sendMessage(msg);
					HeartbeatService.setHeartbeatCount(service, 0);
				} else {
					Message msg;
					// The step is interval/12000. With 60000 the step is 5, so a counter of 12
					// becomes 7 and arg1 is 5000 (interval/12).
					if (HeartbeatService.getScheduler(service).tmp1 > HeartbeatService.getHeartbeatInterval() / 12000) {

						HeartbeatCounter.adjustValue(HeartbeatService.getScheduler(service), -1,
								HeartbeatService.getHeartbeatInterval() / 12000);

						msg = HeartbeatService.getHandler(service).obtainMessage(1,
								HeartbeatService.getHeartbeatInterval() / 12, 0);

					} else {
						// the retry waits out the remaining seconds before they are used up
						msg = HeartbeatService.getHandler(service).obtainMessage(1,
								HeartbeatService.getScheduler(service).tmp1 * 1000, 0);
						HeartbeatCounter.adjustValue(HeartbeatService.getScheduler(service), -1,
								HeartbeatService.getScheduler(service).tmp1);
					}
					HeartbeatService.incrementHeartbeatCount(service);
					// The count grows on every failure here and is reset only on success or when
					// the budget is exhausted. So every third failure in a row carries arg2 = 3.
					if (HeartbeatService.getHeartbeatCount(service) % 3 == 0) {
						msg.arg2 = 3;
					}
					HeartbeatService.getHandler(service).sendMessage(msg);
				}
			}
		}
	}
}
