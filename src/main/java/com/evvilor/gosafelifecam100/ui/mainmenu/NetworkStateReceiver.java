/*
 * Keeps the activity's wifiAddress in line with network state; ListItemClickListener treats null
 * as no network. A hotspot state broadcast reads the local IP directly. Any other broadcast reads
 * the attached NetworkInfo and updates two latches, wifiConnected and mobileConnected, so that
 * each connect acts only once. Losing one network clears the address only when the other is not
 * connected. A connect dismisses the activity's dialog, and a loss shows a no-network toast.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.WifiClientJNI;

class NetworkStateReceiver extends BroadcastReceiver
{

    final NewMainMenu_Activity activity;

    NetworkStateReceiver(final NewMainMenu_Activity actor) {
        activity = actor;
    }

    @Override
	public void onReceive(Context context,	Intent intent)
	{
		if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction()))
		{
			String wifiIp = activity.getLocalIp();
			// An all-zero address from getLocalIp means the hotspot has no address, so the address
			// is cleared and the user is warned.
			if (wifiIp.matches("0[.]0[.]0[.]0"))
			{
				activity.wifiAddress = null;
				NewMainMenu_Activity.showToast(activity,  activity.getString(R.string.notify_no_network));
			}
			else
			{
				activity.wifiAddress = wifiIp;
				// A real hotspot address dismisses the dialog, but neither latch is changed.
				activity.dismissDialog();
			}
		}
		else
		{
            /*
             * get current info
             */
    		NetworkInfo netInfo = intent.getParcelableExtra("networkInfo");
    		
    		// The broadcast must carry a networkInfo extra. One that is neither wifi nor mobile
    		// passes both type checks without effect.
    		if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
    		{
    			if (netInfo.isConnected())
    			{
    				// wifiConnected latches wifi-connected. Only the first connect broadcast
    				// records the address and closes the dialog, until a disconnect clears the
    				// flag.
    				if (activity.wifiConnected == false)
	    			{
    					activity.wifiConnected = true;
    					activity.wifiAddress = activity.getLocalIp();
	    				WifiClientJNI.LOGE("#########################");
	    				WifiClientJNI.LOGE("# [on ] wifi getMyIP() = "+activity.wifiAddress);
	    				WifiClientJNI.LOGE("#########################");
	    				activity.dismissDialog();
	    			}
    			}
    			else
    			{
    				// The wifi latch is cleared on every wifi disconnect broadcast, so the next
    				// wifi connect records the address again.
    				activity.wifiConnected = false;
    				// mobileConnected latches mobile-connected. While it is set, losing wifi keeps the
    				// address and shows no toast.
    				if (activity.mobileConnected == false)
    				{
    					activity.wifiAddress = null;
    	    			NewMainMenu_Activity.showToast(activity,  activity.getString(R.string.notify_no_network));
        				WifiClientJNI.LOGE("#########################");
        				WifiClientJNI.LOGE("# [off] wifi getMyIP() = "+activity.wifiAddress);
        				WifiClientJNI.LOGE("#########################");
    				}
    			}
    		}
    
    		if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
    		{
    			if (netInfo.isConnected())
    			{
    				if (activity.mobileConnected == false)
    				{
    					activity.mobileConnected = true;
    					// The mobile branch also reads getLocalIp, so wifiAddress holds whatever
    					// local IP that returns, not only a wifi one.
    					activity.wifiAddress = activity.getLocalIp();
	    				WifiClientJNI.LOGE("#########################");
	    				WifiClientJNI.LOGE("# [on ] 3g getMyIP() = "+activity.wifiAddress);
	    				WifiClientJNI.LOGE("#########################");
	    				activity.dismissDialog();
    				}
    			}
    			else
    			{
    				// Example: with wifi latched, mobile dropping keeps the address and shows no
    				// toast. With wifi not latched, the address becomes null and the toast
    				// appears.
    				activity.mobileConnected = false;
    				if (activity.wifiConnected == false)
    				{
    					activity.wifiAddress = null;
    					WifiClientJNI.LOGE("#########################");
	    				WifiClientJNI.LOGE("# [off] 3g getMyIP() = "+activity.wifiAddress);
	    				WifiClientJNI.LOGE("#########################");
    					NewMainMenu_Activity.showToast(activity,  activity.getString(R.string.notify_no_network));
    				}
    			}
    		}
		}
	}
}
