package unnamed;

/**
 * The type of ProgressTracker's start and finish callbacks. Nothing calls them yet, so it holds no
 * method.
 */
public interface ProgressListener {
}
