package jni.talririo.com;

/**
 * Progress sink handed to the native upload and download calls, which call setProgress as the
 * transfer goes on.
 */
public abstract class Progress {
	public abstract void setProgress(int progress, int max);
}
