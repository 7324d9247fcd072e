/*
 * Mirrors settings held on the connected device through the static MainViewActivity.wifiClient.
 * onCreate snapshots the video mode into parkingModeState, sends the rec-mode update start and a
 * status request, then queues msgRefresh; refreshPreferences copies GetInfo and GetParam values
 * onto every row and registers this activity as listener. Clicks open option lists, text inputs, a
 * Wi-Fi network picker or managed confirm dialogs whose listener classes receive this activity.
 * Parking mode is only held locally until onKeyDown sees Back, and the SMS switch lives in a local
 * preferences file. runCommand pairs a command with a status request and a delayed message.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

/**
 * Settings screen that mirrors device values read through MainViewActivity.wifiClient. Most edits
 * write a parameter, then send SWDev_AutoSyncParam and queue a refresh.
 */
public class app_setting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public static boolean active = false;
    
    /**
     * What codes for messageHandler and delayedHandler: msgRefresh is queued by onCreate and by
     * each device-backed change, msgCommandSent and msgDelayedDone by runCommand.
     */
    final private int msgRefresh = 1000;
    final private int msgCommandSent = 1001;
    final private int msgCommandAck = 1002;
    final private int msgReturnToMain = 1004;
    final private int msgDelayedDone = 1005;

    /**
     * Ids passed to showInputDialog to pick title and keyboard; 2001 is also the showDialog id
     * that onCreateDialog turns into the reset confirmation.
     */
    final private int dialogWifiPassword = 2000;
    final private int dialogNetwork = 2001;
    final private int dialogClientPassword = 2002;
    final private int dialogEmail = 2003;
    final private int dialogPhoneNumber = 2004;

    
	ProgressDialog progressDialog = null;
	String[] functionOptions = null;
	/**
	 * Id of the most recent runCommand call; stays 0 until the first one.
	 */
	int lastCommand = 0;
	/**
	 * Device video-mode value read in onCreate; the parkingmode box shows checked only for 2, and
	 * toggling it sets 2 or 1 here without touching the device.
	 */
	int parkingModeState = 0;

	/**
	 * Both handlers are created during field initialization, before onCreate, so they exist when
	 * onCreate queues msgRefresh.
	 */
	Handler messageHandler = new SettingMessageHandler(this);
	Handler delayedHandler = new SettingPollingHandler(this);
	/**
	 * The input or network dialog last shown; each show method clears it first and then replaces
	 * it.
	 */
	AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.app_setting);
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();

		// Keeps the screen on and hides the status bar while this screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Read before any refresh, because both the parkingmode box and the Back check compare
		// against this copy instead of reading the device again.
		parkingModeState = MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_SS_REC_VIDEIOMODE);

		functionOptions = getResources().getStringArray(
				R.array.QRCode_Option_Function);

		// Paired with the SWDev_UpdateRecMode stop in onKeyDown on Back.
		MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_UpdateRecMode, true, 1.0f, 2);
		// Same status command runCommand sends, but with false and 0.0f instead of true and 0.5f.
		MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_UpdateStatus, false, 0.0f);

		// Queued rather than done inline; the rows are filled when messageHandler handles
		// msgRefresh.
		messageHandler.sendEmptyMessage(msgRefresh);

        System.gc();
    
	}

    
	/**
	 * Every key looked up here must exist in R.xml.app_setting, because each findPreference result
	 * is used without a null check and a missing key throws NullPointerException.
	 */
	void refreshPreferences() {
		Preference messagePreference;

		// device info
		messagePreference = findPreference("hardware_name");
		messagePreference.setSummary(MainViewActivity.wifiClient
				.GetInfo(SwProtocolCodes.SWDevIS_NAME1));
		messagePreference.setOnPreferenceClickListener(this);
        
		messagePreference = findPreference("hardware_version");
		messagePreference.setSummary(MainViewActivity.wifiClient
				.GetInfo(SwProtocolCodes.SWDevIS_VER2));

		messagePreference = findPreference("hardware_fw");
		messagePreference.setSummary(MainViewActivity.wifiClient
				.GetInfo(SwProtocolCodes.SWDevIS_VER1));

		messagePreference = findPreference("hardware_device_uid");
		messagePreference.setSummary(MainViewActivity.wifiClient
				.GetInfo(SwProtocolCodes.SWDevIS_DevSN));
        
		messagePreference = findPreference("hardware_device_lang");
		messagePreference.setSummary(MainViewActivity.wifiClient
				.GetInfo(SwProtocolCodes.SWDevIS_DevAreaInfo));
        
		messagePreference = findPreference("hardware_mac_address");
		messagePreference.setSummary(MainViewActivity.wifiClient
				.GetInfo(SwProtocolCodes.SWDevIS_Wlan0Mac));

		messagePreference = findPreference("wifi_ssid");
		messagePreference.setSummary(MainViewActivity.wifiClient
				.GetInfo(SwProtocolCodes.SWDev_SP_WIFIAP_SSID));
        
        messagePreference = findPreference("wifi_password");
        messagePreference.setSummary(MainViewActivity.wifiClient.GetInfo(SwProtocolCodes.SWDev_SP_WIFIAP_PASSWORD));
        messagePreference.setOnPreferenceClickListener(this);

		CheckBoxPreference cbp;
		cbp = (CheckBoxPreference) findPreference("parkingmode");
		// Only 2 counts as checked; 0, 1 or any other value leaves the box unchecked.
		if (parkingModeState == 2) {
			cbp.setChecked(true);
		} else {
			cbp.setChecked(false);
		}
		cbp.setOnPreferenceChangeListener(this);

		ListPreference lp;
		lp = (ListPreference) findPreference("videorecorddtime");
		lp.setOnPreferenceChangeListener(this);
		// Picks the entry whose integer value equals SWDev_P_VIDEOFILELEN, e.g. entry values 1, 3,
		// 5 with a device value of 3 select the second entry and its label. With no match the
		// stored value and summary stay as they were, and an entry value that is not an integer
		// makes parseInt throw.
		CharSequence[] rows = lp.getEntryValues();
		CharSequence[] rowLabels = lp.getEntries();
		for (int i = 0; i < rows.length; i++) {
			int value = Integer.parseInt(rows[i]
					.toString());
			if (value == MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_VIDEOFILELEN)) {
				lp.setValue(rows[i].toString());
				lp.setSummary(rowLabels[i]);
				break;
			}
		}
		
		// 設定1fps Motion解析敏感度
		lp = (ListPreference) findPreference("device_shock_sensor_1fps");
		lp.setOnPreferenceChangeListener(this);
		// Same matching loop, against SWDev_P_GSSET_PARK.
		rows = lp.getEntryValues();
		rowLabels = lp.getEntries();
		for (int i = 0; i < rows.length; i++) {
			int value = Integer.parseInt(rows[i]
					.toString());
			if (value == MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_GSSET_PARK)) {
				lp.setValue(rows[i].toString());
				lp.setSummary(rowLabels[i]);
				break;
			}
		}
		
		// 設定疲勞駕駛提醒
		lp = (ListPreference) findPreference("safty_tireddriving");
		lp.setOnPreferenceChangeListener(this);
		// Same matching loop, against SWDev_P_TAKEAREST.
		rows = lp.getEntryValues();
		rowLabels = lp.getEntries();
		for (int i = 0; i < rows.length; i++) {
			int value = Integer.parseInt(rows[i]
					.toString());
			if (value == MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_TAKEAREST)) {
				lp.setValue(rows[i].toString());
				lp.setSummary(rowLabels[i]);
				break;
			}
		}
		
		cbp = (CheckBoxPreference) findPreference("safety_sng");
		// Any nonzero value counts as on, here and for the other device flags below.
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_STOPNGO) == 0) {
			cbp.setChecked(false);
		} else {
			cbp.setChecked(true);
		}
		cbp.setOnPreferenceChangeListener(this);
		
		// 設定交通號誌開啟
		cbp = (CheckBoxPreference) findPreference("safety_tsr");
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_TSR) == 0) {
			cbp.setChecked(false);
		} else {
			cbp.setChecked(true);
		}
		cbp.setOnPreferenceChangeListener(this);
		
		// 設定車燈提醒開啟
		cbp = (CheckBoxPreference) findPreference("safety_carlight");
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_TSR_LUMA) == 0) {
			cbp.setChecked(false);
		} else {
			cbp.setChecked(true);
		}
		cbp.setOnPreferenceChangeListener(this);
		
		// email 
		cbp = (CheckBoxPreference) findPreference("sendemail");
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_SENDEMAIL) == 0) {
			cbp.setChecked(false);
		} else {
			cbp.setChecked(true);
		}
		cbp.setOnPreferenceChangeListener(this);
		
		messagePreference = findPreference("email");
		messagePreference.setSummary(MainViewActivity.wifiClient.GetInfo(SwProtocolCodes.SWDev_SP_EMG_EMAIL));
		messagePreference.setOnPreferenceClickListener(this);

        // The SMS switch and phone number are read from this app-private file, not from the
        // device; missing keys read as 0 and an empty string.
        SharedPreferences prefs = getSharedPreferences(
                "EmgRec_SMS", MODE_PRIVATE);

		cbp = (CheckBoxPreference) findPreference("sms_enabled");
		
		if( prefs.getInt("sms_enabled", 0) == 0 ){
			cbp.setChecked(false);
		}else{
			cbp.setChecked(true);
		}
		cbp.setOnPreferenceChangeListener(this);
        
		messagePreference = findPreference("sms_phonenum");
		messagePreference.setSummary( prefs.getString("sms_phonenum", "") );
		messagePreference.setOnPreferenceClickListener(this);

		
		messagePreference = findPreference("video_mirror");
		// Element 0 of each QRCode_Option array is the dialog title in showOptionDialog, so the
		// summary uses element 1 for 0 and element 2 for any other value.
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_RL) == 0)
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Mirror)[1]);
		else
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Mirror)[2]);
		messagePreference.setOnPreferenceClickListener(this);

		messagePreference = findPreference("video_rotate");
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_IMAGE_MIRROR_UD) == 0) {
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Orientation)[1]);
		} else {
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Orientation)[2]);
		}
		messagePreference.setOnPreferenceClickListener(this);

		messagePreference = findPreference("device_shock_sensor");
		// Device values 3, 2 and 1 map to array elements 2, 3 and 4; any other value, 0 included,
		// shows element 1.
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_GSSET_CAR) == 3) {
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Sensor)[2]);
		} else if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_GSSET_CAR) == 2) {
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Sensor)[3]);
		} else if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_GSSET_CAR) == 1) {
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Sensor)[4]);
		} else {
			messagePreference.setSummary(getResources().getStringArray(
					R.array.QRCode_Option_Sensor)[1]);
		}
		messagePreference.setOnPreferenceClickListener(this);

		cbp = (CheckBoxPreference) findPreference("device_record_sound");
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_AUDIO_RECORD) == 0)
			cbp.setChecked(false);
		else
			cbp.setChecked(true);
		cbp.setOnPreferenceChangeListener(this);

		cbp = (CheckBoxPreference) findPreference("device_volume");
		// Checked for any nonzero volume, while onPreferenceChange writes 100 or 0.
		if (MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_P_AUDIO_VOLUME) == 0)
			cbp.setChecked(false);
		else
			cbp.setChecked(true);
		cbp.setOnPreferenceChangeListener(this);

		messagePreference = findPreference("device_reset");
		messagePreference.setOnPreferenceClickListener(this);

		// memory
		messagePreference = findPreference("memory_size");
		// formatMemorySize treats both SD card values as megabyte counts.
		messagePreference.setSummary(formatMemorySize(MainViewActivity.wifiClient
				.GetParam(SwProtocolCodes.SWDev_S_SDCARD_INFO1)));

		int memory_available = MainViewActivity.wifiClient.GetParam(SwProtocolCodes.SWDev_S_SDCARD_INFO2);
		messagePreference = findPreference("memory_available");
		messagePreference
				.setSummary(formatMemorySize(memory_available));

		messagePreference = findPreference("memory_format");
		messagePreference.setOnPreferenceClickListener(this);

		messagePreference = findPreference("client_select_network");
		messagePreference.setSummary(MainViewActivity.wifiClient.GetInfo(SwProtocolCodes.SWDev_SP_WIFI_SSID));
		messagePreference.setOnPreferenceClickListener(this);

		messagePreference = findPreference("client_password");
		messagePreference.setSummary(MainViewActivity.wifiClient.GetInfo(SwProtocolCodes.SWDev_SP_WIFI_PASSWORD));
		messagePreference.setOnPreferenceClickListener(this);

	}
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back the device is switched only when parkingModeState is nonzero and now differs
		// from the device; e.g. device reports 1, the box is checked, the state becomes 2, and 2
		// differs from 1, so SWDevCtrl_SwitchVideoRecMode is sent. The rec-mode update stop goes
		// out on every Back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (parkingModeState != 0
					&& parkingModeState != MainViewActivity.wifiClient
							.GetParam(SwProtocolCodes.SWDev_SS_REC_VIDEIOMODE)) {
				MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDevCtrl_SwitchVideoRecMode, false, 0.0f, 1);
			}
			MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_UpdateRecMode, false, 0.0f, 1);

		}
		// Calling super keeps the normal Back handling, so the screen still closes.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Below 1024 the count prints as whole megabytes, e.g. 512 gives "512 MB"; from 1024 up it
	 * divides by 1024 with two decimals, e.g. 1536 gives "1.50 GB". String.format uses the default
	 * locale, so the decimal mark may be a comma.
	 */
	public String formatMemorySize(int megaByte) {

		if (megaByte < 1024) {
			return String.valueOf(megaByte) + " MB";
		}

		return String.format("%.2f GB", megaByte / 1024f);
	}

	/**
	 * lastCommand is stored before the messages and commands go out. The delayed message then
	 * fires one second later.
	 */
	final void runCommand(int id) {

        lastCommand = id;
        messageHandler.sendEmptyMessage(msgCommandSent);
        // The command goes out first, then the status request with true and 0.5f.
        MainViewActivity.wifiClient.SendCommand(id);
        MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_UpdateStatus, true, 0.5f);
		// msgDelayedDone goes to delayedHandler, not messageHandler, 1000 ms after the sends.
		delayedHandler.sendEmptyMessageDelayed(msgDelayedDone, 1000);
	}


	/**
	 * Managed dialogs: the Activity calls this once per id and reuses the result on later
	 * showDialog calls. Only 2006, the format question, and 2001, the reset question, are built;
	 * any other id returns null and showDialog shows nothing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog myDialog = null;
		switch (id) {
		case 2006:
			myDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.wifi_icon)
					.setTitle(R.string.app_name)
					.setMessage(R.string.device_ask_format)
					.setCancelable(false)
					.setPositiveButton(R.string.dialog_yes,
							new FormatDialog2006Listener(this))
					.setNegativeButton(R.string.dialog_no,
							new RemoveDialog2006Listener(this)).create();
			break;
		case 2001:
			myDialog = new AlertDialog.Builder(this)
					.setIcon(R.drawable.wifi_icon)
					.setTitle(R.string.app_name)
					.setMessage(R.string.device_ask_reset)
					.setCancelable(false)
					.setPositiveButton(R.string.dialog_yes,
							new ClearSmsSettingsListener(this))
					.setNegativeButton(R.string.dialog_no,
							new RemoveDialog2013Listener(this)).create();
			break;
		}
		return myDialog;

	}
	

	/**
	 * Lists SSIDs from WifiManager's latest scan results. startScan is asynchronous, so the list
	 * may come from an earlier scan and can be empty or hold repeated or blank names.
	 * WifiSsidSelectListener gets the same array to map the tapped position back to a name; the
	 * method always returns null.
	 */
	public String showNetworkPicker() {
		dialog = null;

		String title = getString(R.string.change_network);

		final WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		wifiManager.startScan();
		List<ScanResult> scanResults = wifiManager.getScanResults();

		String[] networks = new String[scanResults.size()];
		for (int i = 0; i < scanResults.size(); i++) {
			networks[i] = scanResults.get(i).SSID;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		
		builder.setItems(networks, new WifiSsidSelectListener(this, networks));
		builder.setNegativeButton(R.string.dialog_no,
				new DismissAndShowDialogListener(this));
        dialog = builder.create();
		dialog.setOnShowListener(new EmptyShowListener(this));
		dialog.setOnCancelListener(new SettingDialogDismissCancelListener(this));
		dialog.show();

		return null;
	}



	/**
	 * Builds a one-field dialog whose title and keyboard depend on id: email and phone get their
	 * own input types, and the password and network ids get plain text. An id not listed leaves
	 * the title empty. The positive button hands id and the field to PasswordInputConfirmListener;
	 * the method always returns null.
	 */
	public String showInputDialog(final int id) {
		// Cleared first so the field never refers to the earlier dialog while this one is built.
		dialog = null;

		String title = "";
		switch (id) {
		case dialogClientPassword:
			title = getString(R.string.change_password);
			break;
		case dialogWifiPassword:
			title = getString(R.string.change_password);
			break;
		case dialogNetwork:
			title = getString(R.string.change_network);
			break;
		case dialogEmail:
			title = getString(R.string.input_email);
			break;
		case dialogPhoneNumber:
			title = getString(R.string.input_phonenum);
			break;
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);

		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setIcon(R.drawable.wifi_icon);

        switch(id){
        
            case dialogEmail:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
                
            case dialogPhoneNumber:
                input.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
                
                
            default:
                input.setInputType(InputType.TYPE_CLASS_TEXT);        
                break;
        
        }

		// InputTextWatcher is attached before show, so it sees every edit the user makes.
		input.addTextChangedListener(new InputTextWatcher(this));

		alert.setPositiveButton(R.string.dialog_yes,
				new PasswordInputConfirmListener(this, id, input));
		alert.setNegativeButton(R.string.dialog_no,
				new SettingDialogDismissListener(this));
        dialog = alert.create();
		// The show listener receives the field so it can control the keyboard for it once the
		// dialog is visible.
		dialog.setOnShowListener(new SettingDialogHideKeyboardListener(this,
				input));
		dialog.setOnCancelListener(new SettingDialogCancelListener(this));
		dialog.show();

		return null;

	}


	/**
	 * Keys are compared ignoring case. Returning true marks every click as handled, including keys
	 * with no matching branch.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {

		if (preference.getKey().equalsIgnoreCase("device_reset")) {
		    // dialogNetwork equals 2001, which onCreateDialog builds as the reset confirmation.
		    showDialog(dialogNetwork);

		} else if (preference.getKey().equalsIgnoreCase("video_mirror")) {
			// Each option dialog reads its title and choices from the given string array.
			showOptionDialog(R.array.QRCode_Option_Mirror);

		} else if (preference.getKey().equalsIgnoreCase("video_rotate")) {
			showOptionDialog(R.array.QRCode_Option_Orientation);

		} else if (preference.getKey().equalsIgnoreCase("device_shock_sensor")) {
			showOptionDialog(R.array.QRCode_Option_Sensor);

		} else if (preference.getKey().equalsIgnoreCase("memory_format")) {
			// 2006 is the format confirmation built in onCreateDialog.
			showDialog(2006);

		} else if (preference.getKey().equalsIgnoreCase("device_time_adjust")) {
			showDialog(2013);

		} else if (preference.getKey().equalsIgnoreCase("client_select_network")) {
			showNetworkPicker();

		} else if (preference.getKey().equalsIgnoreCase("client_password")) {
			showInputDialog(dialogClientPassword);

		} else if (preference.getKey().equalsIgnoreCase("wifi_password")) {
            showInputDialog(dialogWifiPassword);
            
		} else if (preference.getKey().equalsIgnoreCase("email")) {
			showInputDialog(dialogEmail);
			
        } else if( preference.getKey().equalsIgnoreCase("sms_phonenum") ){
            showInputDialog(dialogPhoneNumber);
        
        } else if( preference.getKey().equalsIgnoreCase("hardware_fw")){
            
        }
		
		return true;
	}

	/**
	 * Always returns true, so the widget takes the new value at once. Device-backed keys fall
	 * through to SWDev_AutoSyncParam and a refresh. "parkingmode" and "sms_enabled" return early and send
	 * nothing.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {

		// Checkbox rows deliver a Boolean and list rows a String, so each cast holds only for its
		// own kind of key.
		if (preference.getKey().equalsIgnoreCase("device_record_sound")) {
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_AUDIO_RECORD, (Boolean) newValue ? 1 : 0);

		} else if (preference.getKey().equalsIgnoreCase("device_volume")) {
			// Volume is written as 100 or 0, not 1 or 0 like the other switches.
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_AUDIO_VOLUME,
					(Boolean) newValue ? 100 : 0);

		} else if (preference.getKey().equalsIgnoreCase("videorecorddtime")) {
			ListPreference lp = (ListPreference) findPreference("videorecorddtime");
			CharSequence[] rows = lp.getEntryValues();
			CharSequence[] rowLabels = lp.getEntries();
			// The summary is found by matching newValue against entry values ignoring case; the
			// widget stores the value itself after this method returns true.
			for (int i = 0; i < rows.length; i++) {
				if (rows[i].toString().equalsIgnoreCase(newValue.toString())) {
					lp.setSummary(rowLabels[i]);
					break;
				}
			}
			// newValue must parse as an int, or NumberFormatException escapes before
			// SWDev_AutoSyncParam is sent.
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_VIDEOFILELEN,
					Integer.parseInt(newValue.toString()));
		} else if (preference.getKey().equalsIgnoreCase("device_shock_sensor_1fps")) {
			ListPreference lp = (ListPreference) findPreference("device_shock_sensor_1fps");
			CharSequence[] rows = lp.getEntryValues();
			CharSequence[] rowLabels = lp.getEntries();
			for (int i = 0; i < rows.length; i++) {
				if (rows[i].toString().equalsIgnoreCase(newValue.toString())) {
					lp.setSummary(rowLabels[i]);
					break;
				}
			}
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_PARK,
					Integer.parseInt(newValue.toString()));
		} else if (preference.getKey().equalsIgnoreCase("safty_tireddriving")) {
			ListPreference lp = (ListPreference) findPreference("safty_tireddriving");
			CharSequence[] rows = lp.getEntryValues();
			CharSequence[] rowLabels = lp.getEntries();
			for (int i = 0; i < rows.length; i++) {
				if (rows[i].toString().equalsIgnoreCase(newValue.toString())) {
					lp.setSummary(rowLabels[i]);
					break;
				}
			}
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_TAKEAREST,
					Integer.parseInt(newValue.toString()));
		} else if (preference.getKey().equalsIgnoreCase("safety_sng")) {
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_STOPNGO,
					(Boolean) newValue ? 1 : 0);
		} else if (preference.getKey().equalsIgnoreCase("safety_tsr")) {
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_TSR,
					(Boolean) newValue ? 1 : 0);
		} else if (preference.getKey().equalsIgnoreCase("safety_carlight")) {
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_TSR_LUMA,
					(Boolean) newValue ? 1 : 0);
		} else if (preference.getKey().equalsIgnoreCase("sendemail")) {
			MainViewActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_SENDEMAIL,
					(Boolean) newValue ? 1 : 0);
		}else if (preference.getKey().equalsIgnoreCase("parkingmode")) {
			// Checked maps to 2 and unchecked to 1; onKeyDown uses this value on Back.
			parkingModeState = (Boolean) newValue ? 2 : 1;
			return true;
		}else if (preference.getKey().equalsIgnoreCase("sms_enabled")) {
            SharedPreferences prefs = getSharedPreferences(
                    "EmgRec_SMS", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if( (Boolean) newValue ){
    			editor.putInt("sms_enabled", 1 );
            } else {
    			editor.putInt("sms_enabled", 0 );
            }
			// commit writes the file synchronously on this thread before returning.
			editor.commit();        
            return true;
		}

		// Reached after each device-backed SetParam, and also by any key that matches no branch.
		MainViewActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_AutoSyncParam, false, 0.0f);
        messageHandler.sendEmptyMessage(msgRefresh);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        System.gc();
	}

	/**
	 * Element 0 of the array is the title and the rest are the choices, so list position i stands
	 * for array element i+1; e.g. tapping the first mirror choice means element 1.
	 * ParamChoiceListener gets the whole raw array, and -1 preselects nothing.
	 */
	public void showOptionDialog(int id) {
		// The Theme_Light wrapper styles both the dialog and its list rows.
		ContextThemeWrapper cw = new ContextThemeWrapper(this,
				android.R.style.Theme_Light);

		Resources res = getResources();
		String[] rawfunctionOptions = res.getStringArray(id);
		String[] functionOptions = Arrays.copyOfRange(rawfunctionOptions, 1,
				rawfunctionOptions.length);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(cw,
				android.R.layout.simple_list_item_1, functionOptions);

		AlertDialog.Builder mDialog = new AlertDialog.Builder(cw);
		mDialog.setIcon(R.drawable.wifi_icon);
		mDialog.setTitle(rawfunctionOptions[0]);

		mDialog.setSingleChoiceItems(adapter, -1, new ParamChoiceListener(this,
				rawfunctionOptions));
		mDialog.setNegativeButton(getResources().getString(R.string.dialog_no),
				new SettingDialogCloseListener(this));
        mDialog.create().show();
	}
}
