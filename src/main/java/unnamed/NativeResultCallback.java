/*
 * Receives the int array from a native call together with its token.
 */
package unnamed;

public interface NativeResultCallback {
    void onResult(int[] result, String token);
}
