/*
 * Sends a login record with the device's details to the native statistics call for the current
 * session, only when AppConfig.staticsLog is false.
 */
package unnamed;

import jni.talririo.com.NativeFunction;
import jni.talririo.com.ProxyManager;
import jni.talririo.com.SessionManager;

class StatisticsLoginRunnable implements Runnable
{
	final DeviceInfo info;
	StatisticsLoginRunnable(DeviceInfo info){
		this.info = info;
	}
	@Override
	public void run() {
		if(!AppConfig.staticsLog){
			try{
				ProxyManager.getSessionManager();
				NativeFunction.nativejniStaticSGALogin(SessionManager.getSession(), info.deviceId, info.appVersion, info.channelId, info.deviceType,
						info.osVersion, info.model, info.resolution, info.networkType);	
			}catch(Exception exc){
				// Any exception is printed, and the run ends with nothing reported.
				exc.printStackTrace();
			}
		}
	}
	
}
