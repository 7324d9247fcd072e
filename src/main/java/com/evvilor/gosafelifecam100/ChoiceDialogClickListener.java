/*
 * Handles a choice in a single-choice settings dialog. It finds which setting the dialog belongs
 * to by comparing the first choice string with the activity's options array, and sends the
 * matching parameter to the device through the shared wifi client. After that it always asks the
 * device to sync its parameters and reloads the settings screen.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
  final LiveCamSettingActivity activity;
  final String[] choices;

  ChoiceDialogClickListener(
      final LiveCamSettingActivity activity,
      final String[] choices) {
    this.activity = activity;
    this.choices = choices;
  }

  public void onClick(final DialogInterface dialog, final int selection) {
    // The setting is identified by content: choices[0] must equal an options entry exactly
    // (compareTo returns 0). When no entry matches, no parameter is sent, but the sync and reload
    // below still run.
    if (this.choices[0].compareTo(this.activity.options[0]) == 0) {
      switch (selection) {
        case 0:
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_UD, 0);
          break;
        case 1:
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_UD, 1);
          break;
      }
    } else if (this.choices[0].compareTo(this.activity.options[1]) == 0) {
      switch (selection) {
        case 0:
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_RL, 0);
          break;
        case 1:
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_RL, 1);
          break;
      }
    } else if (this.choices[0].compareTo(this.activity.options[2]) == 0) {
      switch (selection) {
        case 0:
          // Selections map to values out of order: index 0 sends 0, index 1 sends 3, index 2 sends
          // 2 and index 3 sends 1.
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 0);
          break;
        case 1:
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 3);
          break;
        case 2:
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 2);
          break;
        case 3:
          MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_CAR, 1);
          break;
      }
    } else if (this.choices[0].compareTo(this.activity.options[3]) == 0) {
      // Selections for the fourth and fifth options send no parameter.
      switch (selection) {
        case 0:
          break;
        case 1:
          break;
      }
    } else if (this.choices[0].compareTo(this.activity.options[4]) == 0) {
      switch (selection) {
        case 0:
          break;
        case 1:
          break;
        case 2:
          break;
      }
    }
    // Sent after every selection, even when no parameter changed. WORK_P2P_SETTING_INIT then
    // reloads the values behind the progress dialog.
    MainListActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_AutoSyncParam, false, 0.0f);
    this.activity.workHandler.sendEmptyMessage(LiveCamSettingActivity.WORK_P2P_SETTING_INIT);
    // Dismissed only after the work message has been queued.
    dialog.dismiss();
  }
}
