package unnamed;

import com.talririo.cloud.services.keepConversition;

import java.util.TimerTask;

import jni.talririo.com.cylanlib;

/**
 * One keep-alive try of keepConversition, run on its timer. Without a network it counts the attempt
 * and asks for another try (arg1 -5; the service gives up with error 60 after 30). With a network it
 * checks the session with a heartbeat and hands the result over as arg1: 0 lets the conversation be
 * reopened, anything else is the error that broke it.
 */
public class KeepAliveTask extends TimerTask {
	final keepConversition service;

	/**
	 * The second argument is unused; the service passes null.
	 */
	public KeepAliveTask(keepConversition service, Object unused) {
		this.service = service;
	}

	@Override
	public void run() {
		int result;
		if (service.isNetworkConnected(service)) {
			result = cylanlib.heartbeat();
		} else {
			service.attemptCount++;
			result = -5;
		}
		service.handler.sendMessage(service.handler.obtainMessage(2, result,
				service.attemptCount));
	}
}
