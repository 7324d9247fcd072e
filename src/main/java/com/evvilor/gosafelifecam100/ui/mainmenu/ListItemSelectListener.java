/*
 * Stores the tapped row's position in the activity's selectedIndex and does nothing else.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.view.View;
import android.widget.AdapterView;

class ListItemSelectListener implements AdapterView.OnItemClickListener
{
    final NewMainMenu_Activity activity;

    ListItemSelectListener(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.selectedIndex = position;
    }
}
