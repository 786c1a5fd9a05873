/*
 * Logs the ICab user out once a status arrives, regardless of its value.
 */
package unnamed;

import com.talririo.cloud.phone.ICab;

public class ICabRefreshCallback implements StatusCallback {

  final ICab cab;

  public ICabRefreshCallback(ICab cab) {
    this.cab = cab;
  }

  @Override
  public void onStatus(int status) {
    cab.logout();
  }

}
