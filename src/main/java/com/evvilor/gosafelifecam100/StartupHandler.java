/*
 * Message handler for StartupActivity that reaches the activity through activityRef and drops the
 * message when get() returns null. Message 0 hides the ivStartup image and opens
 * NewMainMenu_Activity, but only while the activity's resumed flag is set. Any other message
 * finishes the activity.
 */
package com.evvilor.gosafelifecam100;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

class StartupHandler extends WeakStartupActivityHandler{
    final StartupActivity activity;

    StartupHandler(StartupActivity activity, StartupActivity startupActivity) {
        super(startupActivity);
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        StartupActivity startupActivity = (StartupActivity) this.activityRef.get();
        if (startupActivity != null) {
            switch (message.what) {
                case 0:
                    if (startupActivity.resumed) {
                        ImageView imageView = (ImageView) startupActivity.findViewById(R.id.ivStartup);
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                        // The Intent's context is the activity field, while the activity that
                        // starts it comes from activityRef.
                        startupActivity.startActivity(new Intent().setClass(this.activity, NewMainMenu_Activity.class));
                        return;
                    }
                    return;
                default:
                    startupActivity.finish();
                    return;
            }
        }
    }
}
