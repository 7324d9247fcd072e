/*
 * Runs on the worker looper and serves the device requests of the add-device flow. It waits for
 * the phone to join a camera access point, starts the connect thread, fetches and filters the AP
 * list, reads and writes the client SSID, key and online password, keeps the link alive and tears
 * it down. The connection index and device details live in fields of the activity;
 * P2pConnectThread and the add_device_update_* messages fill them, and they are read when settings
 * are written back. Replies go to the UI handler, to fragment handlers, or to a reply Message
 * carried in obj. A failed native call routes to add_device_lost_connection, which closes the
 * socket and either resets the UI to page 0 or cancels the countdown.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.WifiClientJNI;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;
import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;

import java.util.ArrayList;
import java.util.List;

class P2pHandler extends Handler {
    /**
     * Holds all shared state; its wifiIndex is set to -1 whenever a connection is closed here.
     */
    final AddDevice_Step_Activity activity;

	/**
	 * The looper comes from the caller; the sleeps and native calls in handleMessage block
	 * whichever thread runs it.
	 */
	P2pHandler(AddDevice_Step_Activity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once quit clears workerStarted, every message still delivered is ignored here.
        if (this.activity.workerStarted) {
          switch(msg.what) {
            case R.id.add_device_check_wifi_ssid:
                this.activity.uiHandler.sendEmptyMessage(R.id.add_device_show_spin);
                // poll the connected SSID until it belongs to a LifeCAM access point
                int retries = 20;
                String ssid;
                do {
                    SystemClock.sleep(500L);
                    ssid = ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
                    // matches() must match the whole string, so the leading .* lets the camera
                    // prefix follow other characters, such as the quotes Android may put around an
                    // SSID.
                    if ((ssid != null) && (ssid.matches(".*LifeCAM_.*"))) {
                        break;
                    }
                    retries--;
                } while (retries >= 0);
                // Tested again because the loop also ends when retries run out, and only a
                // matching SSID may start the connection.
                if ((ssid != null) && (ssid.matches(".*LifeCAM_.*"))) {
                    if (this.activity.uiHandler != null) {
                        this.activity.uiHandler.obtainMessage(R.id.add_device_direct_start).sendToTarget();
                    }
                } else if (this.activity.uiHandler != null) {
                    this.activity.uiHandler.obtainMessage(R.id.add_device_show_no_network_warning).sendToTarget();
                }
                this.activity.uiHandler.sendEmptyMessage(R.id.add_device_hide_spin);
                break;
            case R.id.add_device_direct_get_ap_list:
                if (this.activity.wifiIndex >= 0) {
                    String[] arr = WifiClientJNI.JNI_P2P_SettingGetWifiList(this.activity.wifiIndex);
                    if (arr == null) {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                        break;
                    }
					// The list is delivered only while page 1 is showing; on any other page the
					// fetched result is dropped.
					if (this.activity.pager.getCurrentItem() == 1) {
						Handler handler = ((AddDevice_Step1_Fragment)((StepPagerAdapter)this.activity.pager.getAdapter()).getItem(1)).getWifiHandler();
						if (handler != null) {
							List list = new ArrayList();
							for (int i = 0 ; i < arr.length ; i++) {
								// Here the pattern has no leading .*, so only names that begin
								// with the camera prefix are removed, leaving the networks offered
								// to the user.
								if (!arr[i].matches("LifeCAM_.*")) {
									list.add(arr[i]);
								}
							}
							String[] strings = new String[list.size()];
							list.toArray(strings);
							handler.obtainMessage(R.id.add_device_show_ap_list, strings).sendToTarget();
						}
					}
                } else {
                    this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                }
                break;
            case R.id.add_device_direct_get_current_ap:
                if (this.activity.wifiIndex >= 0) {
                    // Also kept in the activity, where add_device_direct_update_setting later
                    // writes it back to the device.
                    this.activity.clientSsid = WifiClientJNI.JNI_P2P_SettingGetClientSSID(this.activity.wifiIndex);
                    if (this.activity.clientSsid == null) {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                        break;
                    }
                    if (this.activity.wifiIndex >= 0) {
                        // the request carries the reply message in obj
                        ((Message) msg.obj).obj = this.activity.clientSsid;
                        ((Message) msg.obj).sendToTarget();
                    } else {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                    }
                }
                break;
            case R.id.add_device_direct_get_current_ap_password:
                if (this.activity.wifiIndex >= 0) {
                    // As with the SSID request, msg.obj must be a Message whose target receives
                    // the key; a null key is handled as a lost connection.
                    this.activity.clientKey = WifiClientJNI.JNI_P2P_SettingGetClientKey(this.activity.wifiIndex);
                    if (this.activity.clientKey == null) {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                        break;
                    }
                    ((Message) msg.obj).obj = this.activity.clientKey;
                    ((Message) msg.obj).sendToTarget();
                }
                break;
            case R.id.add_device_direct_keep_alive:
                // Reposts itself every 2000 ms; the cycle ends once lost-connection, quit or a new
                // start has reset wifiIndex to -1.
                if (this.activity.wifiIndex >= 0) {
                    WifiClientJNI.JNI_P2P_KeepAlive(this.activity.wifiIndex);
                    this.activity.workHandler.sendEmptyMessageDelayed(R.id.add_device_direct_keep_alive, 2000L);
                }
                break;
            case R.id.add_device_direct_reboot:
                // A negative native result is handled as a dropped connection.
                if (WifiClientJNI.JNI_P2P_SettingReboot(this.activity.wifiIndex) < 0) {
                    this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                }
                break;
			case R.id.add_device_direct_set_mode:
				// msg.arg1 carries the mode value passed to the device.
				if (WifiClientJNI.JNI_P2P_SettingSetMode(this.activity.wifiIndex, msg.arg1) < 0) {
					this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
				}
				break;
            case R.id.add_device_direct_start:
                // Closes a connection left from an earlier attempt, so each new thread starts from
                // index -1.
                if (this.activity.wifiIndex >= 0) {
                    WifiClientJNI.JNI_CloseSocket(this.activity.wifiIndex);
                    this.activity.wifiIndex = -1;
                }
                // The handshake runs on its own thread, so this looper is not blocked while it
                // connects.
                new P2pConnectThread(this).start();
                break;
            case R.id.add_device_direct_update_setting:
                if (this.activity.wifiIndex >= 0) {
                    // All five values must be set, by the connect thread or the
                    // add_device_update_* messages, before anything is written to the device.
                    if ((this.activity.serialNumber == null) || (this.activity.onlinePassword == null) || (this.activity.clientSsid == null) || (this.activity.clientKey == null) || (this.activity.displayName == null)) {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                        break;
                    }
                    // The three writes run in order and && stops at the first negative result, so
                    // a failure can leave the SSID written but not the key.
                    if ((WifiClientJNI.JNI_P2P_SettingSetClientSSID(this.activity.wifiIndex, this.activity.clientSsid) >= 0) && (WifiClientJNI.JNI_P2P_SettingSetClientKey(this.activity.wifiIndex, this.activity.clientKey) >= 0) && (WifiClientJNI.JNI_P2P_SettingSetOnlinePassword(this.activity.wifiIndex, this.activity.onlinePassword) >= 0)) {
                        // The new entry starts with no connection object and connectionId -1, and
                        // is posted to the main menu's work handler.
                        CameraEntry localCameraEntry = new CameraEntry();
                        localCameraEntry.displayName = this.activity.displayName;
                        localCameraEntry.serialNumber = this.activity.serialNumber;
                        localCameraEntry.onlinePassword = this.activity.onlinePassword;
                        localCameraEntry.connection = null;
                        localCameraEntry.connectionId = -1;
						localCameraEntry.detailsLoaded = this.activity.detailsLoaded;
                        localCameraEntry.clientSsid = this.activity.clientSsid;
                        localCameraEntry.clientKey = this.activity.clientKey;
						localCameraEntry.deviceModel = this.activity.deviceModel;
						localCameraEntry.firmwareVersion = this.activity.firmwareVersion;
						localCameraEntry.firmwareDate = this.activity.firmwareDate;
						localCameraEntry.sdCardInfo = this.activity.sdCardInfo;
                        NewMainMenu_Activity.getWorkHandler().obtainMessage(R.id.main_add_ipcam, localCameraEntry).sendToTarget();
                        // Page 5 may have taken its copy before this looper stored the new name and
                        // password; it opens the live view with the values just written.
                        ((AddDevice_Step5_Fragment) ((StepPagerAdapter) this.activity.pager.getAdapter()).getItem(5)).deviceInfo = this.activity.getDeviceInfo();
                    }
                    else {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                    }
                }
                break;
            // Same checks and writes as add_device_direct_update_setting, but on success it asks
            // the UI handler to quit instead of updating page 5.
            case R.id.add_device_direct_update_setting_and_quit:
                if (this.activity.wifiIndex >= 0) {
                    if ((this.activity.serialNumber == null) || (this.activity.onlinePassword == null) || (this.activity.clientSsid == null) || (this.activity.clientKey == null) || (this.activity.displayName == null)) {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                        break;
                    }
                    if ((WifiClientJNI.JNI_P2P_SettingSetClientSSID(this.activity.wifiIndex, this.activity.clientSsid) >= 0) && (WifiClientJNI.JNI_P2P_SettingSetClientKey(this.activity.wifiIndex, this.activity.clientKey) >= 0) && (WifiClientJNI.JNI_P2P_SettingSetOnlinePassword(this.activity.wifiIndex, this.activity.onlinePassword) >= 0)) {
                        CameraEntry localCameraEntry = new CameraEntry();
                        localCameraEntry.displayName = this.activity.displayName;
                        localCameraEntry.serialNumber = this.activity.serialNumber;
                        localCameraEntry.onlinePassword = this.activity.onlinePassword;
                        localCameraEntry.connection = null;
                        localCameraEntry.connectionId = -1;
						localCameraEntry.detailsLoaded = this.activity.detailsLoaded;
                        localCameraEntry.clientSsid = this.activity.clientSsid;
                        localCameraEntry.clientKey = this.activity.clientKey;
						localCameraEntry.deviceModel = this.activity.deviceModel;
						localCameraEntry.firmwareVersion = this.activity.firmwareVersion;
						localCameraEntry.firmwareDate = this.activity.firmwareDate;
						localCameraEntry.sdCardInfo = this.activity.sdCardInfo;
                        NewMainMenu_Activity.getWorkHandler().obtainMessage(R.id.main_add_ipcam, localCameraEntry).sendToTarget();
                        // UiHandler's quit finishes the activity and sends add_device_quit back
                        // here, where the socket is closed.
                        this.activity.uiHandler.sendEmptyMessage(R.id.add_device_quit);
                    }
                    else {
                        this.activity.workHandler.sendEmptyMessage(R.id.add_device_lost_connection);
                    }
                }
                break;
            case R.id.add_device_lost_connection:
                // The callback registered by the connect thread is dropped before the socket is
                // closed.
                WifiClientJNI.setP2pCallbackMessage(null);
                if (this.activity.wifiIndex >= 0) {
                    WifiClientJNI.JNI_CloseSocket(this.activity.wifiIndex);
                    this.activity.wifiIndex = -1;
                    this.activity.serialNumber = null;
                    this.activity.serialNumber = null;
                    this.activity.onlinePassword = null;
                    this.activity.clientSsid = null;
                    this.activity.clientKey = null;
                    this.activity.displayName = null;
                }
                // On the countdown page its fragment's progress handler is told to cancel; on any
                // other page the flow returns to page 0.
                if (this.activity.pager.getCurrentItem() == 5) {
                    Handler localHandler = ((AddDevice_Step5_Fragment) ((StepPagerAdapter) this.activity.pager.getAdapter()).getItem(5)).getProgressHandler();
                    if (localHandler != null) {
                        localHandler.obtainMessage(R.id.add_device_show_count_down_text_cancel).sendToTarget();
                    }
                } else {
                    this.activity.uiHandler.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_init, -1).sendToTarget();
                }
                break;
            case R.id.add_device_quit:
                // Looper.quit() discards messages still queued, such as a pending keep-alive; the
                // rest of this case still runs.
                Looper.myLooper().quit();
                this.activity.workerStarted = false;
                WifiClientJNI.setP2pCallbackMessage(null);
                if (this.activity.wifiIndex >= 0) {
                    WifiClientJNI.JNI_CloseSocket(this.activity.wifiIndex);
                    this.activity.wifiIndex = -1;
                    this.activity.serialNumber = null;
                }
                this.activity.workHandler = null;
                break;
            case R.id.add_device_update_ap:
                // These four cases only store the UI's values; nothing reaches the device until an
                // update_setting message is handled.
                this.activity.clientSsid = ((String)msg.obj);
                break;
            case R.id.add_device_update_ap_password:
                this.activity.clientKey = ((String)msg.obj);
                break;
            case R.id.add_device_update_display_name:
                this.activity.displayName = ((String)msg.obj);
                break;
            case R.id.add_device_update_online_password:
                this.activity.onlinePassword = ((String)msg.obj);
                break;
            default:
                break;
          }
          super.handleMessage(msg);
        }
    }
}
