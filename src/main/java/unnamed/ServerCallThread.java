package unnamed;

import com.talririo.cloud.phone.ICabDisplay;

/**
 * Sends the named request on its own thread. Exceptions are printed and end the thread.
 */
public class ServerCallThread extends Thread {

    final ICabDisplay display;
    final String name;

    public ServerCallThread(ICabDisplay display, String name) {
        super();
        this.display = display;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            ICabDisplay.getRemoteView(display).sendSign(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
