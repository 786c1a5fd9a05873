/*
 * Holds an array of CVideoInfo in a package-visible field and has no logic of its own.
 */
package unnamed;

import jni.talririo.com.CVideoInfo;

public class VideoInfoHolder {
    CVideoInfo[] videos;
}
