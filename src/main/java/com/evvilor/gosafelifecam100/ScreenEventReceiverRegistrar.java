/*
 * Registers broadcast receivers that turn close-system-dialogs and screen-off broadcasts into
 * ScreenEventListener calls. setListener must be called before registerReceivers, because it
 * creates the receivers, and register and unregister skip receivers that are still null. Each
 * receiver reads the listener through this object and checks the action itself.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenEventReceiverRegistrar {
  private Context context;
  private IntentFilter dialogFilter;
  private IntentFilter screenOffFilter;
  private SystemDialogReceiver dialogReceiver;
  private SystemDialogReceiver screenReceiver;
  ScreenEventListener listener;

  public ScreenEventReceiverRegistrar(
      final Context context) {
    super();
    this.context = context;

    dialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
  }

  public void setListener(
      final ScreenEventListener listener) {
    this.listener = listener;
    dialogReceiver = new SystemDialogReceiver(this);
    screenReceiver = new SystemDialogReceiver(this);
  }

  public void registerReceivers() {
    if (null != dialogReceiver) {
      context.registerReceiver(dialogReceiver, dialogFilter);
    }
    if (null != screenReceiver) {
      context.registerReceiver(screenReceiver, screenOffFilter);
    }
  }

  /**
   * Call only after registerReceivers, because Android throws IllegalArgumentException when
   * unregistering a receiver that was never registered.
   */
  public void unregisterReceivers() {
    if (null != dialogReceiver) {
      context.unregisterReceiver(dialogReceiver);
    }
    if (null != screenReceiver) {
      context.unregisterReceiver(screenReceiver);
    }
  }
}
