/*
 * Broadcast receiver that maps screen-off and close-system-dialogs broadcasts onto the listener
 * held by its registrar. Screen-off always means screen lock. For close-system-dialogs, the reason
 * extra picks home key, recent apps or lock, and other reasons such as globalactions are only
 * logged.
 */
package com.evvilor.gosafelifecam100;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SystemDialogReceiver extends BroadcastReceiver {
  final ScreenEventReceiverRegistrar registrar;
  final String reasonKey;
  final String globalActionsReason;
  final String recentAppsReason;
  final String homeKeyReason;
  final String lockReason;

  SystemDialogReceiver(
      final ScreenEventReceiverRegistrar registrar) {
    super();
    this.registrar = registrar;
    this.reasonKey = "reason";
    this.globalActionsReason = "globalactions";
    this.recentAppsReason = "recentapps";
    this.homeKeyReason = "homekey";
    this.lockReason = "lock";
  }

  public void onReceive(final Context context,
      final Intent intent) {
    String action = intent.getAction();
    // The listener is read from the registrar on each broadcast, so one set after registration is
    // still used; when it is null, nothing is called.
    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && null != this.registrar.listener) {
      this.registrar.listener.onScreenLock();
    }
    if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
      String reason = intent.getStringExtra(this.reasonKey);
      // Broadcasts without a reason extra are ignored entirely, including the log line.
      if (reason != null) {
        Log.d("PAPAGO!Life", "receive action:" + action + ","
            + this.reasonKey + ":" + reason);
        if (null != this.registrar.listener) {
          if (reason.equals(this.homeKeyReason)) {
            this.registrar.listener.onHomeKeyPressed();
          } else if (reason.equals(this.recentAppsReason)) {
            this.registrar.listener.onRecentAppsPressed();
          } else if (reason.equals(this.lockReason)) {
            this.registrar.listener.onScreenLock();
          }
        }
      }
    }
  }
}
