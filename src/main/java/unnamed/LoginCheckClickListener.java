/*
 * Shows the cab list when the network is available. Otherwise it shows a network-error toast
 * through MyToast.
 */
package unnamed;

import android.view.View;

import com.talririo.cloud.phone.ICab;
import com.talririo.cloud.phone.Login;
import com.talririo.icab.TianYi.R;
import com.talririo.ui.MyToast;

public class LoginCheckClickListener implements View.OnClickListener {
    final ICab cab;

    public LoginCheckClickListener(ICab cab) {
        this.cab = cab;
    }

    @Override
    public void onClick(View v) {
        if (Login.isNetworkAvailable(cab.activity))
            cab.showCabList();
        else {
            // A new toast is built on each click that finds no network.
            MyToast toast = new MyToast(cab.activity, false);
            toast.show(R.string.SHORTCUT_NETWORK_ERROR);
        }
    }

}
