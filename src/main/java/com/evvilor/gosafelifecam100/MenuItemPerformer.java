package com.evvilor.gosafelifecam100;

class MenuItemPerformer implements Runnable {
  final GoSafeBaseActionBarActivity activity;

  MenuItemPerformer(
      final GoSafeBaseActionBarActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Flag 1 is Menu.FLAG_PERFORM_NO_CLOSE, so the menu stays open after the submenu item's action
   * runs.
   */
  public void run() {
    this.activity.menu.performIdentifierAction(this.activity.subMenu.getItem().getItemId(), 1);
  }
}
