package unnamed;

/**
 * Type of a CyRemoteView field that nothing sets or reads.
 */
public class UnusedHelper {
}
