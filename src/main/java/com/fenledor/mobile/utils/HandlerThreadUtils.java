/*
 * Keeps at most one pending sign-out on the main looper. startThread cancels any earlier one,
 * toasts the user's msg and posts a runnable that fires after checkTs seconds. That runnable
 * clears itself, toasts sign_out_msg and calls ZwControlCenter.sdkLogout. removeCallbacks cancels
 * a pending sign-out. startThread needs ZwBaseInfo.gUser to be set.
 */
package com.fenledor.mobile.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenledor.mobile.base.ZwBaseInfo;
import com.fenledor.mobile.net.utils.ToastUtil;
import com.fenledor.mobile.platform.ZwControlCenter;

/**
 * A minor's play-time limit: tells the user, and signs them out when the time is up.
 */
public class HandlerThreadUtils {
    private static HandlerThreadUtils instance;
    /**
     * Bound to the main looper, so the sign-out and its toast run on the UI thread whichever
     * thread called startThread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the sign-out that is still pending, or null when none is queued or the last one has
     * run.
     */
    private Runnable signOut;

    public static HandlerThreadUtils getInstance() {
        if (instance == null) {
            instance = new HandlerThreadUtils();
        }
        return instance;
    }

    public void startThread(final Activity activity, int checkTs) {
        // A second call restarts the countdown rather than queuing a second sign-out.
        removeCallbacks();
        ToastUtil.showLong(activity, ZwBaseInfo.gUser.getMsg());
        // Read now, so the text is still there after logout has cleared gUser.
        final String signOutMsg = ZwBaseInfo.gUser.getSign_out_msg();
        signOut = new Runnable() {
            @Override
            public void run() {
                // Cleared before sdkLogout runs, so a removeCallbacks made during logout finds
                // nothing to cancel.
                signOut = null;
                ToastUtil.showLong(activity, signOutMsg);
                ZwControlCenter.getInstance().sdkLogout(activity);
            }
        };
        // Multiplying by a long avoids int overflow; for example, 3600 seconds becomes 3,600,000
        // ms. Zero or a negative value runs on the next loop pass.
        handler.postDelayed(signOut, checkTs * 1000L);
    }

    public void removeCallbacks() {
        if (signOut != null) {
            handler.removeCallbacks(signOut);
            signOut = null;
        }
    }
}
