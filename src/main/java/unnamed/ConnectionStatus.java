package unnamed;

/**
 * State of one native channel. A new channel starts CONNECTING.
 */
public enum ConnectionStatus {
	CONNECTING, CONNECTED, DISCONNECTED
}
