/*
 * Handles a tap on a camera row, with the behaviour chosen by the activity's currentSection. In
 * section 0 it starts ClientPreviewActivity for the tapped camera, passing its display name,
 * serial number, password and model as extras. In section 1 it shows a dialog whose three buttons
 * preview a QR code, rename the camera or delete it. Any other section value does nothing.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evvilor.gosafelifecam100.ClientPreviewActivity;
import com.evvilor.gosafelifecam100.R;

class ListItemClickListener implements AdapterView.OnItemClickListener
{
    final NewMainMenu_Activity activity;

	ListItemClickListener(final NewMainMenu_Activity actor) {
        activity = actor;
	}

    public void onItemClick(AdapterView<?> a, View v, int position, long id)
    {
    	switch(activity.currentSection)
    	{
    	case 0:
    	{
	    	// Ignores the tap while a preview is active or its work handler still exists, so a
	    	// second preview is not started.
	    	if (ClientPreviewActivity.isActive || ClientPreviewActivity.workHandler != null)
	        	return;
	        
	        // NetworkStateReceiver sets wifiAddress to null when no network is available.
	        if (activity.wifiAddress == null)
	        {
	    		NewMainMenu_Activity.showToast(activity,  activity.getString(R.string.notify_no_network));
	        	return;
	        }
	        
			Intent intent = new Intent();
			intent.setClass(activity, ClientPreviewActivity.class);
			CameraEntry item = (CameraEntry) activity.listView.getItemAtPosition(position);
			intent.putExtra("display"   , item.displayName);
			intent.putExtra("name"      , item.serialNumber);
			intent.putExtra("password"  , item.onlinePassword);
			intent.putExtra("device"   , item.deviceModel);
	        activity.startActivity(intent);
	        // Sets pendingActivity to 0 for the preview launch. StartAddDeviceListener sets it to
	        // 1 instead.
	        activity.pendingActivity = 0;
    	}
    	break;
    	
    	
    	case 1:	
    		{
    			// Each button listener keeps this position, so the list must stay unchanged until
    			// a button is pressed.
    			ShowQrPreviewListener qrListener = new ShowQrPreviewListener(this, position);
    			ItemClickRenameListener renameListener = new ItemClickRenameListener(this, position);
    			ItemClickDeleteListener deleteListener = new ItemClickDeleteListener(this, position);
    			AlertDialog dialog = new AlertDialog.Builder(NewMainMenu_Activity.instance,R.style.MyAlertDialogTheme)			
			    		.setIcon(R.drawable.wifi_icon)
						.setTitle(((CameraEntry) activity.cameraList.get(position)).displayName)
						.setCancelable(true)
						.setPositiveButton( R.string.ipcam_preview, qrListener)
						.setNeutralButton(R.string.ipcam_rename, renameListener)
						.setNegativeButton(R.string.ipcam_delete, deleteListener)
						.create();
    			
    			dialog.show();
    		}
			break;
    	}
    }
}
