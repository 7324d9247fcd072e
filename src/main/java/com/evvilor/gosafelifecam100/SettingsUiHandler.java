/*
 * UI-thread handler for the settings screen, fed by the work handler. what 0 shows a shared
 * spinner progress dialog and what 1 hides it. UI_P2P_SETTING_UPDATE_VALUE writes a name/value
 * pair into a preference summary, and what 3 shows the network list.
 */
package com.evvilor.gosafelifecam100;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import org.apache.http.message.BasicNameValuePair;

class SettingsUiHandler extends Handler {
  final LiveCamSettingActivity activity;

  SettingsUiHandler(
      final LiveCamSettingActivity activity) {
    super();
    this.activity = activity;
  }

  public void handleMessage(final Message msg) {
    switch (msg.what) {
      case 0:
        // The progress dialog is built once and reused; the user cannot cancel it, so only a
        // what-1 message closes it.
        if (this.activity.progressDialog == null) {
          this.activity.progressDialog = new ProgressDialog(this.activity);
          this.activity.progressDialog.setIcon(R.drawable.wifi_icon);
          this.activity.progressDialog.setTitle(R.string.app_name);
          this.activity.progressDialog.setMessage(this.activity.getString(R.string.working));
          this.activity.progressDialog.setCancelable(false);
          this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        this.activity.progressDialog.show();
        break;
      case 1:
        if (this.activity.progressDialog != null) {
          this.activity.progressDialog.dismiss();
          break;
        }
        break;
      case LiveCamSettingActivity.UI_P2P_SETTING_UPDATE_VALUE:
        BasicNameValuePair pair = (BasicNameValuePair) msg.obj;
        // The pair's name must be the key of a preference on this screen, or findPreference
        // returns null.
        this.activity.findPreference(pair.getName()).setSummary(pair.getValue());
        break;
      case 3:
        this.activity.showNetworkDialog((String[]) msg.obj);
        break;
    }
  }
}
