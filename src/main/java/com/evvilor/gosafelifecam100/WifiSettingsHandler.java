/*
 * Runs device requests for the settings screen on the looper passed in, and sends results back to
 * the UI handler as messages instead of touching views. Each request is bracketed by what 0 and
 * what 1 messages to the UI handler, which show and hide the progress dialog around the blocking
 * call.
 */
package com.evvilor.gosafelifecam100;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.message.BasicNameValuePair;

class WifiSettingsHandler extends Handler {
  final LiveCamSettingActivity activity;

  WifiSettingsHandler(
      final LiveCamSettingActivity activity,
      final Looper looper) {
    super(looper);
    this.activity = activity;
  }

  public void handleMessage(final Message msg) {
    switch (msg.what) {
      case LiveCamSettingActivity.WORK_P2P_SETTING_INIT:
        this.activity.uiHandler.sendEmptyMessage(0);
        this.activity.loadDeviceSettings();
        // Sent only after loadDeviceSettings returns, so the progress dialog stays up for the
        // whole reload.
        this.activity.uiHandler.sendEmptyMessage(1);
        break;
      case 1:
        this.activity.uiHandler.sendEmptyMessage(0);
        if (MainListActivity.wifiClient
            .JNI_P2P_SettingSetClientSSID(this.activity.socketId, (String) msg.obj) >= 0) {
          Message msgSsid = new Message();
          msgSsid.what = LiveCamSettingActivity.UI_P2P_SETTING_UPDATE_VALUE;
          msgSsid.obj = new BasicNameValuePair("client_select_network", (String) msg.obj);
          this.activity.uiHandler.sendMessage(msgSsid);
        }
        this.activity.uiHandler.sendEmptyMessage(1);
        break;
      case 2:
        this.activity.uiHandler.sendEmptyMessage(0);
        if (MainListActivity.wifiClient
            .JNI_P2P_SettingSetClientKey(this.activity.socketId, (String) msg.obj) >= 0) {
          Message msgKey = new Message();
          msgKey.what = LiveCamSettingActivity.UI_P2P_SETTING_UPDATE_VALUE;
          msgKey.obj = new BasicNameValuePair("client_password", (String) msg.obj);
          this.activity.uiHandler.sendMessage(msgKey);
        }
        this.activity.uiHandler.sendEmptyMessage(1);
        break;
      case LiveCamSettingActivity.WORK_P2P_SETTING_GET_AVAILIABLE_WIFI:
        this.activity.uiHandler.sendEmptyMessage(0);
        Message wifiList = new Message();
        wifiList.what = 3;
        // The list is forwarded as what 3 whatever it contains; SettingsUiHandler casts it to
        // String[] for the network dialog.
        wifiList.obj = MainListActivity.wifiClient
            .JNI_P2P_SettingGetWifiList(this.activity.socketId);
        this.activity.uiHandler.sendMessage(wifiList);
        this.activity.uiHandler.sendEmptyMessage(1);
        break;
    }
    super.handleMessage(msg);
  }
}
