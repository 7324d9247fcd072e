package com.evvilor.gosafelifecam100;

class SmsRepeatTask implements Runnable {
    final MainViewActivity activity;

    SmsRepeatTask(MainViewActivity activity2) {
        this.activity = activity2;
    }

    public void run() {
        // retryLimit is a one-shot latch: one SMS per nonzero period of GetParam(404).
        if (this.activity.smsEnabled != 0) {
            if (MainViewActivity.wifiClient.GetParam(404) == 0) {
                // A zero reading re-arms the latch so the next nonzero reading sends again.
                this.activity.retryLimit = 0;
            } else if (this.activity.retryLimit == 0) {
                this.activity.retryLimit = 1;
                String string = this.activity.getSharedPreferences("EmgRec_SMS", 0).getString("sms_phonenum", "");
                String string2 = this.activity.getString(R.string.sms_body);
                this.activity.sendSms(string, MainViewActivity.wifiClient.GetInfo(420) + ":" + string2);
            }
        }
        // Reschedules every 5000 ms even when SMS is disabled.
        this.activity.pendingHandler.postDelayed(this.activity.resumeCheck, 5000);
    }
}
