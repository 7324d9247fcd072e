/*
 * Drives the settings screen's busy spinner and refresh by message code. 1000 requests a device
 * status update, shows a fresh spinner and schedules 1002 after 1100 ms. 1001 shows the spinner
 * alone, and 1002 reloads preferences and closes the spinner. 1004 sends SWDev_UpdateRecMode,
 * closes the spinner and returns to MainViewActivity. Each branch dismisses and nulls any existing
 * spinner before replacing or dropping it; other codes are ignored.
 */
package com.evvilor.gosafelifecam100;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SettingMessageHandler
        extends Handler {
    /**
     * Uses the no-argument Handler constructor, so it binds to the Looper of the creating thread,
     * which must have one.
     */
    SettingMessageHandler(app_setting setting) {
        this.owner = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1000) {
            // Request a status update, show the busy dialog and refresh after a short delay
            MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_UpdateStatus, false, 0.0F);
            // Dismissed before the field is overwritten, otherwise the old spinner would stay on
            // screen with no reference left to close it.
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
                this.owner.progressDialog = null;
            }
            this.owner.progressDialog = new ProgressDialog(this.owner);
            this.owner.progressDialog.setIcon(R.drawable.wifi_icon);
            this.owner.progressDialog.setTitle(R.string.app_name);
            this.owner.progressDialog.setMessage(this.owner.getString(R.string.working));
            this.owner.progressDialog.setCancelable(false);
            // The dialog is not cancelable, so the user
            // cannot back out; a 1002 or 1004 message closes it.
            this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.owner.progressDialog.show();
            // For example, a 1000 at time 0 refreshes at about 1100 ms; SettingPollingHandler can
            // also send 1002, and each 1002 copes with a null spinner.
            this.owner.messageHandler.sendEmptyMessageDelayed(1002, 1100L);
        } else if (msg.what == 1001) {
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
                this.owner.progressDialog = null;
            }
            this.owner.progressDialog = new ProgressDialog(this.owner);
            this.owner.progressDialog.setIcon(R.drawable.wifi_icon);
            this.owner.progressDialog.setTitle(R.string.app_name);
            this.owner.progressDialog.setMessage(this.owner.getString(R.string.working));
            this.owner.progressDialog.setCancelable(false);
            this.owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.owner.progressDialog.show();
        } else if (msg.what == 1002) {
            this.owner.refreshPreferences();
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
                this.owner.progressDialog = null;
            }
        } else if (msg.what == 1004) {
            MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_UpdateRecMode, false, 0.0F, 1);
            if (this.owner.progressDialog != null) {
                this.owner.progressDialog.dismiss();
                this.owner.progressDialog = null;
            }
            // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing MainViewActivity
            // in the task, including this settings screen.
            this.owner.startActivity(new Intent().setClass(this.owner, MainViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    final app_setting owner;
}
