package unnamed;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * Sends the signature's info to the remote session on its own thread. Exceptions are printed and end the thread.
 */
public class SignSendThread extends Thread {

    final ICabDisplay display;
    final String sign;

    public SignSendThread(ICabDisplay display, String sign) {
        super();
        this.display = display;
        this.sign = sign;
    }

    @Override
    public void run() {
        try {
            ICabDisplay.getRemoteView(display).sendSign(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
