package unnamed;

/**
 * Result of an asynchronous file-box operation (0 = success, else a native error code).
 */
public interface ResultCallback {
	void onResult(int resultCode);
}
