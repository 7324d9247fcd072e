/*
 * Callbacks that SystemDialogReceiver invokes for the home key, recent apps and screen lock.
 */
package com.evvilor.gosafelifecam100;

public interface ScreenEventListener {
  void onHomeKeyPressed();

  void onRecentAppsPressed();

  void onScreenLock();
}
