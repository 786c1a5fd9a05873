/*
 * Progress callback tied to a ProgressBar, with a static registry mapping request ids to trackers
 * so a tracker can be looked up again by id. setProgress stores the values and pushes them to the
 * bar, which must be assigned before the first call.
 */
package unnamed;

import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import jni.talririo.com.Progress;

public class ProgressTracker extends Progress
{
    /**
     * Shared by all trackers. register skips a null id or tracker, and find returns null for an
     * unknown id.
     */
    private static Map<String,ProgressTracker> registry = new HashMap<String,ProgressTracker>();
    public ProgressListener startCallback;
    public boolean running;
    public ProgressListener finishCallback;
    public ProgressBar bar;
    public int progress;
    public int max;
    public int requestCode;
    
   {
        running = false;
        // Starts at -1 until a request code is assigned.
        requestCode = -1;
   }
    
    public static void unregister ( String requestId )
    {
        registry.remove ( requestId );
    }
    
    public static void register ( String requestId, ProgressTracker tracker )
    {
        if ( requestId != null && tracker != null )
            registry.put ( requestId, tracker );
    }

    public static ProgressTracker find ( String requestId )
    {
        return registry.get ( requestId );
    }
    
    @Override
    public void setProgress ( int progress, int max )
    {
        this.max = max;
        this.progress = progress;
        bar.setMax ( max );
        bar.setProgress ( progress );
    }
}
