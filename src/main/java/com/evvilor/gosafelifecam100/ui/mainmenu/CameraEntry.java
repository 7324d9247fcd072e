/*
 * Plain data record; every field is public and is set directly by the main menu code.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.graphics.Bitmap;

/**
 * One of the user's cameras as the main menu stores it, keyed by serialNumber.
 */
public class CameraEntry {
	public String displayName;
	public String serialNumber;
	public String onlinePassword;
	public String deviceModel;
	public Object connection;
	/**
	 * Starts at -1 until a connection id is assigned.
	 */
	public int connectionId = -1;
	public boolean detailsLoaded;
	public String clientSsid;
	public String clientKey;
	public String firmwareVersion;
	public String firmwareDate;
	public String sdCardInfo;
	public Bitmap thumbnail;
	public int order;
}
