package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Paint resources of the cursor and magnifier that CyRemoteView draws on its surface. The
 * magnifier is a circle of radius 50 dp clipped with clipPath.
 */
public class CursorDrawer {
	private static final int RADIUS_DP = 50;

	public static Matrix scaleMatrix = new Matrix();
	public static float radius = RADIUS_DP;
	public static Path clipPath = new Path();
	public static Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	public static Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	static {
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(Color.GRAY);
		setDensity(1);
	}

	/**
	 * Sizes the magnifier for a whole-number density.
	 */
	public static void setDensity(int density) {
		if (density < 1) {
			density = 1;
		}
		radius = RADIUS_DP * density;
		circlePaint.setStrokeWidth(2 * density);
		clipPath.reset();
		clipPath.addCircle(radius, radius, radius, Path.Direction.CW);
	}
}
