/*
 * A started service that runs keep-alive attempts through Handler messages. startKeepAlive
 * replaces the Timer and posts MSG_LONG_TIMER with arg1 -5 and the attempt count as arg2.
 * handleMessage then schedules a KeepAliveTask one second later while the count is below 30.
 * Otherwise it broadcasts ACTION_KEEP_ALIVE with an error code and stops the service.
 * stopKeepAlive, also run from onDestroy, cancels the task and timer and resets the count.
 */
package com.talririo.cloud.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.Timer;

import unnamed.HandlerCallback;
import unnamed.KeepAliveTask;

public class keepConversition extends Service implements HandlerCallback {

    public static String TAG = keepConversition.class.getSimpleName();
    /**
     * Uses this service as its callback, so messages land in handleMessage on the looper of the
     * thread that creates the service.
     */
    public Handler handler = new Handler(this);
    KeepAliveTask keepTask = null;
    public int attemptCount = 0;
    public static final String ACTION_START = "com.talririo.cloud.pad.startConversition";
    public static final String ACTION_KEEP_ALIVE = "com.talririo.cloud.pad.keepConversition";
    public boolean stopped = false;
    public Timer timer = null;
    static final int MSG_LONG_TIMER = 2;

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        try {
            stopKeepAlive();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command restarts the cycle with a new timer.
        startKeepAlive();
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressWarnings("deprecation")
    private void startKeepAlive()
    {
        try {

            System.setProperty("keepAlive", "false");

            // a new start replaces the timer of an earlier one
            if (timer != null)
                timer.cancel();
            timer = new Timer();
            // arg1 -5 marks a fresh start; handleMessage treats any other arg1 as an error code to
            // broadcast.
            handler.sendMessage(handler.obtainMessage(MSG_LONG_TIMER, -5, attemptCount));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopKeepAlive()
    {
        //停止连接操作
        attemptCount = 0;
        // Both cancels are null-checked because stop can run before any start, for example from
        // onDestroy.
        if (keepTask != null)
            keepTask.cancel();
        if (timer != null)
            timer.cancel();
        stopped = true;
    }

    /**
     * 判断网络状态
     */
    public boolean isNetworkConnected(Context context) {
        // Returns true if any reported network is CONNECTED; a missing manager, a null array or
        // any exception gives false.
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            try {
                NetworkInfo[] mNetworkInfo = mConnectivityManager.getAllNetworkInfo();
                if (mNetworkInfo != null) {
                    for (int i = 0; i < mNetworkInfo.length; i++) {
                        if (mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what)
        {
            case MSG_LONG_TIMER:
                Log.i(TAG, "HBMSG_LONGTIMER");

                // Examples: arg1 -5 with arg2 3 schedules a task in 1000 ms; arg1 -5 with arg2 30
                // broadcasts error 60; arg1 7 with arg2 3 broadcasts error 7. Either broadcast is
                // followed by stopSelf.
                if (msg.arg1 == -5 && msg.arg2 < 30)
                {
                    keepTask = new KeepAliveTask(this, null);
                    // Needs the timer created by startKeepAlive; a timer already cancelled by
                    // stopKeepAlive throws IllegalStateException on schedule.
                    timer.schedule(keepTask, 1000);
                }
                else
                {
                    if (msg.arg2 < 30)
                    {
                        sendBroadcast(new Intent(ACTION_KEEP_ALIVE).putExtra("error", msg.arg1));
                    }
                    else
                    {
                        sendBroadcast(new Intent(ACTION_KEEP_ALIVE).putExtra("error", 60));
                    }
                    stopSelf();
                }
                break;
        }
        return true;
    }
}
