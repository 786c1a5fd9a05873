/*
 * Accepts every scale start, but onScale returns false, so the detector keeps measuring from the
 * span where the scale began.
 */
package unnamed;

public class DefaultScaleListener implements ScaleListener
{
	@Override
	public boolean onScale(ScaleDetector detector)
	{
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleDetector detector)
	{
		return true;
	}

	@Override
	public void onScaleEnd(ScaleDetector detector)
	{
	}
}
