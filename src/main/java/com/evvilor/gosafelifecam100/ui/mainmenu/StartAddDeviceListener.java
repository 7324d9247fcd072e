/*
 * When its view is clicked, starts AddDevice_Step_Activity and sets the activity's pendingActivity
 * to 1. This sets it apart from the preview launch, which sets 0.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.Intent;
import android.view.View;

import com.evvilor.gosafelifecam100.ui.adddevice.AddDevice_Step_Activity;

class StartAddDeviceListener implements View.OnClickListener
{
    final NewMainMenu_Activity activity;

    StartAddDeviceListener(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public void onClick(View v)
    {
        Intent intent = new Intent(activity, AddDevice_Step_Activity.class);
        activity.startActivity(intent);
        activity.pendingActivity = 1;
    }
}
