package jni.talririo.com;

/**
 * A web resource shown by the single sign-on dialog (name and description).
 */
public class TcpWeb extends Info {
}
