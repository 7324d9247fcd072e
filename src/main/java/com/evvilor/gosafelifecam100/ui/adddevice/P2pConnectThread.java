/*
 * Runs the blocking device handshake off the worker looper. It opens a direct connection, then
 * reads the device's serial number, online password, model, SD card text and firmware details into
 * fields of the shared add-device activity. P2pHandler starts it on add_device_direct_start. If
 * the connection itself fails, it posts that same message back to the work handler, so connecting
 * repeats until it succeeds or workerStarted goes false. Once the details are read, it shows the
 * AP selection page, registers a lost-connection callback message and starts the 2-second
 * keep-alive cycle; a failed read closes the socket and posts no retry.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.WifiClientJNI;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

class P2pConnectThread  extends Thread {
    /**
     * Gives access to the activity whose fields this thread fills and whose handlers it posts to.
     */
    final P2pHandler handler;

    P2pConnectThread(P2pHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // workerStarted is tested again before each later step, so a quit handled during a
            // slow native call stops the sequence at the next test.
            if (handler.activity.workerStarted) {
                handler.activity.wifiIndex = WifiClientJNI.JNI_P2P_Direct_Connect("192.168.42.1", "12345");
                WifiClientJNI.LOGE("P2P_Direct_Connect return: " + handler.activity.wifiIndex);
                // A negative index means no connection was made; control then skips to the retry
                // post at the end.
                if (handler.activity.wifiIndex >= 0) {
                    boolean failed = false;
					// Reset before reading, so a true left from an earlier device is not carried
					// into the CameraEntry built later.
					handler.activity.detailsLoaded = false;
                    if (handler.activity.workerStarted && WifiClientJNI.JNI_P2P_SettingInit(handler.activity.wifiIndex) >= 0) {
                        handler.activity.serialNumber = WifiClientJNI.JNI_P2P_SettingGetDevSN(handler.activity.wifiIndex);
                        if ((handler.activity.workerStarted) && (handler.activity.serialNumber != null)) {
                            handler.activity.onlinePassword = WifiClientJNI.JNI_P2P_SettingGetOnlinePassword(handler.activity.wifiIndex);
                            if ((handler.activity.workerStarted) && (handler.activity.onlinePassword != null)) {
                                handler.activity.displayName = NewMainMenu_Activity.getCameraName(handler.activity.serialNumber);
								handler.activity.deviceModel = null;
								handler.activity.sdCardInfo = null;
								handler.activity.deviceModel = WifiClientJNI.JNI_P2P_SettingGetDevName(handler.activity.wifiIndex);
								handler.activity.sdCardInfo = WifiClientJNI.JNI_P2P_SettingGetSDCard(handler.activity.wifiIndex);
								handler.activity.firmwareVersion = WifiClientJNI.JNI_P2P_SettingGetFWVersion(handler.activity.wifiIndex);
								handler.activity.firmwareDate = WifiClientJNI.JNI_P2P_SettingGetFWDate(handler.activity.wifiIndex);
								
								// keep only the part after the first comma
								if (handler.activity.sdCardInfo != null) {
									int commaIndex = handler.activity.sdCardInfo.indexOf(',');
									if (commaIndex >= 0) {
										// For example "abc,123" becomes "123". Text without a
										// comma is set to null, which then counts as a failure
										// below.
										handler.activity.sdCardInfo = handler.activity.sdCardInfo.substring(commaIndex + 1);
										handler.activity.appendUnit(handler.activity, "MB");
									} else {
										handler.activity.sdCardInfo = null;
									}
								}
								
								// firmwareDate is not part of these checks, so a null date still
								// lets the page advance.
								if (handler.activity.deviceModel == null) {
                                    failed = true;
                                } else if (handler.activity.sdCardInfo == null) {
                                    failed = true;
                                } else if (handler.activity.firmwareVersion == null) {
                                    failed = true;
                                } else {
									handler.activity.detailsLoaded = true;
									handler.activity.uiHandler.obtainMessage(R.id.add_device_show_page, R.id.add_device_page_select_ap, -1).sendToTarget();
								}
                            } else {
                                WifiClientJNI.LOGE("P2P_SettingGetDevName failed ");
                                failed = true;
                            }
                        } else { 
							WifiClientJNI.LOGE("P2P_SettingGetDevSN failed ");
							failed = true;
						}
                    } else {
						WifiClientJNI.LOGE("P2P_SettingInit failed ");
						failed = true;
					}
                    if (failed) {
                        // The registered callback is dropped and the index reset, so later
                        // handlers see no open connection; no retry is posted on this path.
                        WifiClientJNI.setP2pCallbackMessage(null);
                        WifiClientJNI.JNI_CloseSocket(handler.activity.wifiIndex);
                        handler.activity.wifiIndex = -1;
                        handler.activity.serialNumber = null;
                    } else {
                        // Registers a prepared add_device_lost_connection message for the work
                        // handler with the native layer, and queues the first keep-alive 2000 ms
                        // out; P2pHandler reposts it each time after that.
                        WifiClientJNI.setP2pCallbackMessage(handler.activity.workHandler.obtainMessage(R.id.add_device_lost_connection));
                        handler.activity.workHandler.sendEmptyMessageDelayed(R.id.add_device_direct_keep_alive, 2000L);
                    }
                    return;
                }
                // Reached only when the connect call returned a negative index; P2pHandler handles
                // this message by starting a fresh connect thread.
                handler.activity.workHandler.sendEmptyMessage(R.id.add_device_direct_start);
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
