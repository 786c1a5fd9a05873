/*
 * Drives a UsbManager by calling handleMessage until stopped is set. Any exception is logged and
 * the loop continues with the next message.
 */
package unnamed;

public class UsbRecvThread extends Thread{
	final UsbManager manager;
	public UsbRecvThread(UsbManager manager){
		super();
		this.manager = manager;
	}
	@Override
	public void run(){
		while(!manager.stopped){
			try{
				manager.handleMessage();
			}catch(Exception exc){
				exc.printStackTrace();
			}
		}
	}
}
