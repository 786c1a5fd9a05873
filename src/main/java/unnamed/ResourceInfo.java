package unnamed;

import jni.talririo.com.Info;

/**
 * A resource shown by SingleLoginDialog with its name and description only (no single sign-on).
 */
public class ResourceInfo extends Info {
    public String mName;
    public String mDesc;
}
