package unnamed;

import jni.talririo.com.Info;

/**
 * A resource shown by SingleLoginDialog with its name and description only (no single sign-on),
 * such as a group of desktops.
 */
public class ResourceInfo extends Info {
}
