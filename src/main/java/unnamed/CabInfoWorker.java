package unnamed;

import com.talririo.cloud.phone.ICab;

import jni.talririo.com.CABInfo;
import jni.talririo.com.Info;

/**
 * Refreshes a desktop after it was opened: besides name, description and weight it takes over the
 * server's single sign-on state, so a desktop whose credentials were stored meanwhile opens
 * without the sign-on dialog next time.
 */
public class CabInfoWorker extends CabInfoFetcher {

	public CabInfoWorker(ICab cab, Info info) {
		super(cab, info);
	}

	@Override
	void update(Info fresh) {
		super.update(fresh);
		if (info instanceof CABInfo && fresh instanceof CABInfo) {
			CABInfo target = (CABInfo) info;
			CABInfo source = (CABInfo) fresh;
			target.SsoID = source.SsoID;
			target.SsoExist = source.SsoExist;
			target.HandWritten = source.HandWritten;
		}
	}
}
