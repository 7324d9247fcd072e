package com.evvilor.gosafelifecam100;

/**
 * Pressing the home key and locking the screen both lead to onLeaveApp. Recent-apps presses
 * are ignored.
 */
class ScreenEventAdapter implements ScreenEventListener {
  final GoSafeBaseActivity activity;

  ScreenEventAdapter(
      final GoSafeBaseActivity activity) {
    super();
    this.activity = activity;
  }

  public void onHomeKeyPressed() {
    activity.onLeaveApp();
  }

  public void onRecentAppsPressed() {
  }

  public void onScreenLock() {
    activity.onLeaveApp();
  }
}
