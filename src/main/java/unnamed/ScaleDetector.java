/*
 * Detects pinch gestures from raw MotionEvents and reports begin, scale and end to a
 * ScaleListener. onTouchEvent takes the focus as the mean position of the active pointers. It
 * takes the span from their mean distance to that focus, padded by a smoothed touch size that
 * updateTouchStats maintains. A scale starts once the span reaches minSpan and has moved more than
 * touchSlop from lastSpan, or at once after a pointer change ended one. It ends on down, up,
 * cancel, pointer changes or a span under minSpan. Previous spans advance only when onScale
 * returns true or no scale is running.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class ScaleDetector {
  private int touchSlop;
  private float prevSpanX, prevSpanY;
  private float prevSpan, currSpanX, currSpanY, currSpan;
  private long startTime, eventTime;
  private float touchMax, touchMin, avgTouchMajor;
  private int lastDirection;
  private long lastDirectionTime;
  private float lastSpan, focusX, focusY;
  private boolean inProgress;
  private int minSpan;
  private int minTouchSize;
  private final ScaleListener listener;

  public ScaleDetector(Context context, ScaleListener listener) {
    this.listener = listener;

    ViewConfiguration vc = ViewConfiguration.get(context);
    // Doubled, so a pinch must change its span by twice the platform slop before it starts.
    touchSlop = vc.getScaledTouchSlop() * 2;
    Resources resources = context.getResources();
    try {
      minTouchSize = resources.getDimensionPixelSize(DimenIds.min_touch_major);
      minSpan = resources.getDimensionPixelSize(DimenIds.min_span);
    } catch (Exception e) {
      // Raw pixel fallbacks used when either dimension lookup fails.
      minTouchSize = 48;
      minSpan = 27;
      e.printStackTrace();
    }

  }

  /**
   * Averages touch-major over every pointer and history sample, clamped to minTouchSize. The
   * average is refreshed only when 128 ms have passed since the last direction change and this
   * event showed none.
   */
  private void updateTouchStats(MotionEvent event) {
    long time = SystemClock.uptimeMillis();
    int count = event.getPointerCount();

    boolean recompute = time - lastDirectionTime >= TIME_THRESHOLD;
    float touchSum = 0.0f;
    int sampleCount = 0;
    for (int pointerIdx = 0; pointerIdx < count; pointerIdx++) {
      // The average stays NaN until the first refresh, so direction tracking waits for it.
      boolean hasAvgTouchSize = !Float.isNaN(avgTouchMajor);

      int historySize = event.getHistorySize();
      for (int histIdx = 0; histIdx <= historySize; histIdx++) {
        float touchMajor = 0.0f;
        // Before Gingerbread the size stays 0 and is raised to minTouchSize.
        if (Build.VERSION_CODES.GINGERBREAD <= Build.VERSION.SDK_INT) {
          touchMajor = histIdx < historySize ? event.getHistoricalTouchMajor(pointerIdx, histIdx) : event
              .getTouchMajor(pointerIdx);
        }
        
        if(touchMajor < minTouchSize)
          {
          touchMajor = minTouchSize;
          }

        touchSum += touchMajor;
        if (Float.isNaN(touchMax) || touchMajor > touchMax) {
          touchMax = touchMajor;
        }
        if (Float.isNaN(touchMin) || touchMajor < touchMin) {
          touchMin = touchMajor;
        }

        if (hasAvgTouchSize) {
          int directionSignal = (int) Math.signum(touchMajor - avgTouchMajor);
          // A sample equal to the average with no prior direction also restarts the timer.
          if (directionSignal != lastDirection || (directionSignal == 0 && lastDirection == 0)) {
            lastDirection = directionSignal;
            lastDirectionTime = histIdx < historySize ? event.getHistoricalEventTime(histIdx) : event.getEventTime();
            recompute = false;
          }
        }
      }
      sampleCount += historySize + 1;
    }
    float avgTouchNow = touchSum / sampleCount;

    if (recompute) {
      // Example: now 60, max 80 and min 50 give an average of 63.33, a max of 71.67 and a min of
      // 56.67, pulling the extremes inward.
      avgTouchMajor = (avgTouchNow + (touchMax + touchMin)) / 3.0f;
      touchMax = (touchMax + avgTouchMajor) / 2.0f;
      touchMin = (touchMin + avgTouchMajor) / 2.0f;
      lastDirection = 0;
      lastDirectionTime = event.getEventTime();
    }
  }

  private void resetTouchStats() {
    touchMax = Float.NaN;
    touchMin = Float.NaN;
    avgTouchMajor = Float.NaN;
    lastDirection = 0;
    lastDirectionTime = 0;
  }

  private static final long TIME_THRESHOLD = 128;

  public boolean isInProgress() {
    return inProgress;
  }

  public boolean onTouchEvent(MotionEvent event) {

    eventTime = event.getEventTime();
    int action = event.getActionMasked();
    // Up or cancel ends any scale, clears the stats and returns before any span is computed.
    boolean streamComplete = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    if (action == MotionEvent.ACTION_DOWN || streamComplete) {
      if (inProgress) {
        listener.onScaleEnd(this);
        inProgress = false;
        lastSpan = 0;
      }
      if (streamComplete) {
        resetTouchStats();
        return true;
      }
    }

    boolean configChange = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP
        || action == MotionEvent.ACTION_POINTER_DOWN;

    final boolean pointerUp = action == MotionEvent.ACTION_POINTER_UP;
    // The lifting pointer is skipped so focus and span describe only the pointers that remain.
    final int skipIndex = pointerUp ? event.getActionIndex() : -1;

    float sumX, sumY;
    sumX = 0;
    sumY = 0;
    int count = event.getPointerCount();
    for (int i = 0; i < count; i++) {
      if (skipIndex == i)
        continue;
      sumX += event.getX(i);
      sumY += event.getY(i);
    }
    int div = pointerUp ? count - 1 : count;
    float cx = sumX / div;
    float cy = sumY / div;

    updateTouchStats(event);

    float devSumX = 0;
    float devSumY = 0;

    for (int i = 0; i < count; i++) {
      if (skipIndex == i)
        continue;

      // Example: pointers at x 100 and 300 give cx 200; with an average touch of 60 each deviation
      // is 130, so spanX is 260.
      float touchSize = avgTouchMajor / 2;
      devSumX += Math.abs(event.getX(i) - cx) + touchSize;
      devSumY += Math.abs(event.getY(i) - cy) + touchSize;
    }
    float devX = devSumX / div;
    float devY = devSumY / div;

    float spanX = devX * 2;
    float spanY = devY * 2;
    float cspan = FloatMath.sqrt(spanX * spanX + spanY * spanY);

    boolean wasInProgress = inProgress;
    focusX = cx;
    focusY = cy;
    // lastSpan takes this span, so a scale ended by a pointer change can restart without crossing
    // the slop.
    if (inProgress && (cspan < minSpan || configChange)) {
      listener.onScaleEnd(this);
      inProgress = false;
      lastSpan = cspan;
    }
    // Previous and current spans are made equal so a change of pointers causes no jump in scale
    // factor.
    if (configChange) {
      prevSpanX = currSpanX = spanX;
      prevSpanY = currSpanY = spanY;
      prevSpan = currSpan = cspan;
      lastSpan = cspan;
    }

    // Example: with lastSpan 200 and a doubled slop of 16, the span must go above 216 or below
    // 184.
    if (!inProgress && cspan >= minSpan && (wasInProgress || Math.abs(cspan - lastSpan) > touchSlop)) {
      prevSpanX = currSpanX = spanX;
      prevSpanY = currSpanY = spanY;
      prevSpan = currSpan = cspan;
      startTime = eventTime;
      // A listener returning false leaves it idle and the check repeats on later events.
      inProgress = listener.onScaleBegin(this);
    }

    if (action == MotionEvent.ACTION_MOVE) {
      currSpanX = spanX;
      currSpanY = spanY;
      currSpan = cspan;

      boolean updatePrev = inProgress ? listener.onScale(this) : true;

      if (updatePrev) {
        prevSpanX = currSpanX;
        prevSpanY = currSpanY;
        prevSpan = currSpan;
        startTime = eventTime;
      }
    }

    return true;
  }

  public float getFocusX() {
    return focusX;
  }

  public float getFocusY() {
    return focusY;
  }

  public float getCurrentSpan() {
    return currSpan;
  }

  public float getCurrentSpanX() {
    return currSpanX;
  }

  public float getCurrentSpanY() {
    return currSpanY;
  }

  public float getPreviousSpan() {
    return prevSpan;
  }

  public float getPreviousSpanX() {
    return prevSpanX;
  }

  public float getPreviousSpanY() {
    return prevSpanY;
  }

  public float getScaleFactor() {
    // Example: a previous span of 200 and a current one of 250 give 1.25; a zero previous span
    // gives 1.
    return prevSpan > 0 ? currSpan / prevSpan : 1;
  }

  public long getTimeDelta() {
    // Time since the scale began or since the previous values last advanced.
    return eventTime - startTime;
  }

  public long getEventTime() {
    return eventTime;
  }
}
