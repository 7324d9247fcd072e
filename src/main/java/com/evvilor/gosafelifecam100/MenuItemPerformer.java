package com.evvilor.gosafelifecam100;

import com.actionbarsherlock.view.Menu;

class MenuItemPerformer implements Runnable {
  final GoSafeBaseActionBarActivity activity;

  MenuItemPerformer(
      final GoSafeBaseActionBarActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * The menu stays open after the submenu item's action runs.
   */
  public void run() {
    this.activity.menu.performIdentifierAction(this.activity.subMenu.getItem().getItemId(), Menu.FLAG_PERFORM_NO_CLOSE);
  }
}
