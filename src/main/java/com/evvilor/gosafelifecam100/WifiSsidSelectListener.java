/*
 * Applies an SSID chosen from a list. It sends ssids[which] as the WiFi SSID string and asks the
 * device to sync parameters. It then posts 1000 so the owner shows its spinner and refreshes, and
 * dismisses the dialog.
 */
package com.evvilor.gosafelifecam100;

import android.content.DialogInterface;

class WifiSsidSelectListener
        implements DialogInterface.OnClickListener {
    WifiSsidSelectListener(app_setting setting, String[] ssids) {
        this.owner = setting;
        this.ssids = ssids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes ssids directly, so the array must match the list shown.
        MainViewActivity.wifiClient.SetParamString(SwProtocolCodes.SWDev_SP_WIFI_SSID, this.ssids[which]);
        MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_AutoSyncParam, false, 0.0F);
        this.owner.messageHandler.sendEmptyMessage(1000);
        dialog.dismiss();
    }

    final app_setting owner;
    final String[] ssids;
}
