package unnamed;

/**
 * Callback for the scale gestures reported by {@link ScaleDetector}.
 */
public interface ScaleListener {

  /**
   * Return true to make the current span the new baseline.
   */
  public boolean onScale(ScaleDetector detector);

  /**
   * The return value decides whether scaling is in progress.
   */
  public boolean onScaleBegin(ScaleDetector detector);

  public void onScaleEnd(ScaleDetector detector);
}
