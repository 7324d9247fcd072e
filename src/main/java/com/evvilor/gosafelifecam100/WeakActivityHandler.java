/*
 * Handler base that holds its activity only through a weak reference, so subclasses must handle
 * get() returning null.
 */
package com.evvilor.gosafelifecam100;

import android.os.Handler;

import java.lang.ref.WeakReference;

class WeakActivityHandler extends Handler {
    public final WeakReference activityRef;

    public WeakActivityHandler(ClientPreviewActivity activity) {
        this.activityRef = new WeakReference(activity);
    }
}
