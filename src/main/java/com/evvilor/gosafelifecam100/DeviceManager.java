/*
 * One callback through which settings code hands a camera's deviceName, displayName and new
 * password to whichever list implements it.
 */
package com.evvilor.gosafelifecam100;

/**
 * The store of the user's cameras that the camera settings screen updates after the online
 * password changes. The main menu and the older device list each implement it.
 */
public interface DeviceManager {
	void updateDevice(String deviceName, String displayName, String password);
}
