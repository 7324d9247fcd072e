/*
 * Handler base class that keeps only a weak reference to StartupActivity.
 */
package com.evvilor.gosafelifecam100;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * Holds the activity weakly so queued messages don't keep it alive; get() may return null.
 */
class WeakStartupActivityHandler extends Handler {
    public final WeakReference activityRef;

    /**
     * With no Looper given, the handler binds to the looper of the thread that constructs it.
     */
    public WeakStartupActivityHandler(StartupActivity startupActivity) {
        this.activityRef = new WeakReference(startupActivity);
    }
}
