/*
 * Every 5 seconds, when smsEnabled is nonzero, checks GetParam(SWDev_SS_EMGREC). On a nonzero
 * value it sends the saved sms_phonenum an SMS prefixed with the device SSID and a colon.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;

class SmsRepeatTask implements Runnable {
    final MainViewActivity activity;

    SmsRepeatTask(MainViewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // smsSent is a one-shot latch: one SMS per nonzero period of GetParam(SWDev_SS_EMGREC).
        if (this.activity.smsEnabled != 0) {
            if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_SS_EMGREC) == 0) {
                this.activity.smsSent = 0;
            } else if (this.activity.smsSent == 0) {
                this.activity.smsSent = 1;
                String phoneNumber = this.activity.getSharedPreferences("EmgRec_SMS", Context.MODE_PRIVATE).getString("sms_phonenum", "");
                String smsBody = this.activity.getString(R.string.sms_body);
                this.activity.sendSms(phoneNumber, MainViewActivity.wifiClient.GetInfo(SwProtocolCodes.SWDev_SIS_Wifi_SSID) + ":" + smsBody);
            }
        }
        // Reposts activity.smsCheck rather than this, so the loop continues only while that field
        // refers to this task.
        this.activity.pendingHandler.postDelayed(this.activity.smsCheck, 5000);
    }
}
