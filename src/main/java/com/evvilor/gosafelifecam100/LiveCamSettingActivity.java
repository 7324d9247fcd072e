/*
 * Preference screen for one connected camera, chosen by the "socket id" intent extra; without a
 * non-negative id it finishes at once. Two handlers split the work: workHandler runs on a private
 * HandlerThread and takes WORK_* requests, while uiHandler takes UI_P2P_SETTING_UPDATE_VALUE
 * messages carrying a key/value pair. Each onResume rebinds the listeners and asks the work thread
 * to reload, and loadDeviceSettings reads the values through WifiClientJNI. Changes go to the
 * device through MainListActivity.wifiClient.SetParam, followed by an auto-sync command and a
 * reload. A static instance lets finishActivity close the screen from elsewhere.
 */
package com.evvilor.gosafelifecam100;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.InputType;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;

public class LiveCamSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
	/**
	 * Ids 2000 to 2004 are shared by showDialog and showInputDialog. The memory-format
	 * confirmation uses the literal 2006 in both onPreferenceClick and onCreateDialog, so those
	 * two places must change together.
	 */
	private final int wifiPasswordDialogId = 2000;
	private final int resetDialogId = 2001;
	private final int clientPasswordDialogId = 2002;
	private final int emailDialogId = 2003;
	private final int phoneDialogId = 2004;
	
	ProgressDialog progressDialog = null;
	String[] options = null;
	/**
	 * Stays -1 until onCreate reads the extra; every JNI call and the reload in onResume use this
	 * value.
	 */
	int socketId = -1;
	
	Handler workHandler = null;
	Handler uiHandler = null;
	
	AlertDialog currentDialog = null;
	/**
	 * Holds the most recently created screen and is cleared in onDestroy, so finishActivity does
	 * nothing when no screen is alive.
	 */
	private static LiveCamSettingActivity instance = null;
	
	public LiveCamSettingActivity()
	{
	}
	
	public static void finishActivity()
	{
		if (instance != null)
		{
			instance.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Both handlers are created before the socket id check, so onDestroy can quit the work
		// looper even when the screen finishes at once.
		createUiHandler();
		startWorkThread();
		
		Intent intent = getIntent();
		socketId = intent.getIntExtra("socket id", -1);
		
		if (socketId < 0)
		{
			this.finish();
		}
		else
		{	
			addPreferencesFromResource(R.xml.livecam_setting);
			options = this.getResources().getStringArray(R.array.QRCode_Option_Function);
			// Queues what 0 on the UI handler; how that message is handled lies in
			// SettingsUiHandler.
			uiHandler.sendEmptyMessage(0);
		}
		
		// Set on both paths, including the early finish.
		instance = this;
	}
	
	/**
	 * Called from every onResume; setting a listener again replaces the earlier one. Each key must
	 * exist in livecam_setting, because the findPreference results are used without null checks.
	 * Only videorecordmode gets a change listener here; the others get click listeners.
	 */
	void bindPreferenceListeners()
	{
		Preference hardware_name = findPreference("hardware_name");
		Preference wifi_password = findPreference("wifi_password");
		
		Preference videorecordmode = findPreference("videorecordmode");
		
		Preference video_mirror = findPreference("video_mirror");
		Preference video_rotate = findPreference("video_rotate");
		
		Preference device_reset = findPreference("device_reset");
		Preference memory_format = findPreference("memory_format");
		
		Preference client_select_network = findPreference("client_select_network");
		Preference client_password = findPreference("client_password");
		
		hardware_name.setOnPreferenceClickListener(this);
		wifi_password.setOnPreferenceClickListener(this);
		
		videorecordmode.setOnPreferenceChangeListener(this);
		
		video_mirror.setOnPreferenceClickListener(this);
		video_rotate.setOnPreferenceClickListener(this);
		
		device_reset.setOnPreferenceClickListener(this);
		memory_format.setOnPreferenceClickListener(this);
		
		client_select_network.setOnPreferenceClickListener(this);
		client_password.setOnPreferenceClickListener(this);
	}
	
	// Reads the device settings over P2P and posts each value to the UI handler.
	void loadDeviceSettings()
	{
		WifiClientJNI.LOGE("ClientPreviewActivity.WORK_P2P_SETTING_INIT ");
		// The init result is only logged; the reads below run whether it succeeded or failed.
		if (WifiClientJNI.JNI_P2P_SettingInit(socketId) >= 0)
		{
			WifiClientJNI.LOGE("ClientPreviewActivity.WORK_P2P_SETTING_INIT succeed");
		}
		else
		{
			WifiClientJNI.LOGE("ClientPreviewActivity.WORK_P2P_SETTING_INIT failed");
		}
		WifiClientJNI.LOGE("~ClientPreviewActivity.WORK_P2P_SETTING_INIT ");
		
		// A read that returns null is skipped, so that preference keeps its previous value. Each
		// non-null read becomes its own message, and the messages are sent in this order.
		String devName = WifiClientJNI.JNI_P2P_SettingGetDevName(socketId);
		if (devName != null)
		{
			Message msg = new Message();
			msg.what = UI_P2P_SETTING_UPDATE_VALUE;
			msg.obj = new BasicNameValuePair("hardware_name", devName);
			uiHandler.sendMessage(msg);
		}
		
		String devSN = WifiClientJNI.JNI_P2P_SettingGetDevSN(socketId);
		if (devSN != null)
		{
			Message msg = new Message();
			msg.what = UI_P2P_SETTING_UPDATE_VALUE;
			msg.obj = new BasicNameValuePair("hardware_device_uid", devSN);
			uiHandler.sendMessage(msg);
		}
		
		String apSSID = WifiClientJNI.JNI_P2P_SettingGetAPSSID(socketId);
		if (apSSID != null)
		{
			Message msg = new Message();
			msg.what = UI_P2P_SETTING_UPDATE_VALUE;
			msg.obj = new BasicNameValuePair("wifi_ssid", apSSID);
			uiHandler.sendMessage(msg);
		}
		
		String sdCard = WifiClientJNI.JNI_P2P_SettingGetSDCard(socketId);
		if (sdCard != null)
		{
			// Format: "<available>,<size>"
			String[] sizes = sdCard.split(",");
			// Example: "512,7800" shows memory_size as "7800 MB" and memory_available as "512 MB".
			Message msg = new Message();
			msg.what = UI_P2P_SETTING_UPDATE_VALUE;
			msg.obj = new BasicNameValuePair("memory_size", sizes[1] + " MB");
			uiHandler.sendMessage(msg);
			
			Message availableMsg = new Message();
			availableMsg.what = UI_P2P_SETTING_UPDATE_VALUE;
			availableMsg.obj = new BasicNameValuePair("memory_available", sizes[0] + " MB");
			uiHandler.sendMessage(availableMsg);
		}
		
		String clientSSID = WifiClientJNI.JNI_P2P_SettingGetClientSSID(socketId);
		if (clientSSID != null)
		{
			Message msg = new Message();
			msg.what = UI_P2P_SETTING_UPDATE_VALUE;
			msg.obj = new BasicNameValuePair("client_select_network", clientSSID);
			uiHandler.sendMessage(msg);
		}
		
		String clientKey = WifiClientJNI.JNI_P2P_SettingGetClientKey(socketId);
		if (clientKey != null)
		{
			Message msg = new Message();
			msg.what = UI_P2P_SETTING_UPDATE_VALUE;
			msg.obj = new BasicNameValuePair("client_password", clientKey);
			uiHandler.sendMessage(msg);
		}
		
		String onlinePassword = WifiClientJNI.JNI_P2P_SettingGetOnlinePassword(socketId);
		if (onlinePassword != null)
		{
			Message msg = new Message();
			msg.what = UI_P2P_SETTING_UPDATE_VALUE;
			msg.obj = new BasicNameValuePair("wifi_password", onlinePassword);
			uiHandler.sendMessage(msg);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Called by showDialog for the ids below; any other id returns null.
		Dialog dialog = null;
		switch(id)
		{
	        case resetDialogId: 
	        {
	        	String title = this.getString(R.string.app_name);
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable, so back does not close it and the user must pick yes or no.
				dialog = builder
		            .setIcon(R.drawable.wifi_icon)
		            .setTitle(title)
		            .setMessage(R.string.device_ask_reset)
		            .setCancelable(false)
		            .setPositiveButton(R.string.dialog_yes, new ClearSmsSettingsClickListener(this))
		            .setNegativeButton(R.string.dialog_no, new RemoveDialog2013ClickListener(this))
		            .create();
	        }
	        break;
	        
	        case 2006: 
	        {
	        	String title = this.getString(R.string.app_name);
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
				dialog = builder
		            .setIcon(R.drawable.wifi_icon)
		            .setTitle(title)
		            .setMessage(R.string.device_ask_format)
		            .setCancelable(false)
		            .setPositiveButton(R.string.dialog_yes, new DialogDismissOnClickListener(this))
		            .setNegativeButton(R.string.dialog_no, new RemoveDialog2006ClickListener(this))
		            .create();
	        }
	        break;
		}
		
		return dialog;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		bindPreferenceListeners();
		
		if (socketId >= 0)
		{
			// Only reloads with a valid socket. It is sent on every resume, so each return to the
			// screen reads the device again.
			workHandler.sendEmptyMessage(WORK_P2P_SETTING_INIT);
		}
	}
	
	public void showNetworkDialog(String[] values)
	{
		// currentDialog is cleared first and afterwards holds the dialog just shown; the item
		// listener receives the same values array shown as rows.
		currentDialog = null;
		String title = getString(R.string.change_network);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		
		builder.setItems(values, new SelectItemClickListener(this, values));
		builder.setNegativeButton(R.string.dialog_no, new ShowDialog2001ClickListener(this));
		
		currentDialog = builder.create();
		currentDialog.setOnShowListener(new EmptyDialogShowListener(this));
		currentDialog.setOnCancelListener(new DialogCancelListener(this));
		currentDialog.show();
	}
	
	/**
	 * Builds a text-entry dialog whose title and keyboard type depend on id; it always returns
	 * null.
	 */
	public String showInputDialog(int id)
	{
		currentDialog = null;
		String title = "";
		// Ids not listed here keep an empty title.
		switch (id)
		{
			case wifiPasswordDialogId:
			{
				title = getString(R.string.change_password);
			}
			break;
			
			case resetDialogId:
			{
				title = getString(R.string.change_network);
			}
			break;
			
			case clientPasswordDialogId:
			{
				title = getString(R.string.change_password);
			}
			break;
			
			case emailDialogId:
			{
				title = getString(R.string.input_email);
			}
			break;
			
			case phoneDialogId:
			{
				title = getString(R.string.input_phonenum);
			}
			break;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		
		EditText edittext = new EditText(this);
		builder.setView(edittext);
		builder.setIcon(R.drawable.wifi_icon);
		
		// The email and phone ids get matching keyboards; every other id, including both password
		// ids, gets plain text input.
		switch (id)
		{
			case emailDialogId:
			{
				edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}
			break;
			
			case phoneDialogId:
			{
				edittext.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			break;
			
			default:
			{
				edittext.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			break;
		}
		edittext.addTextChangedListener(new InputTextWatcher(this));
		builder.setPositiveButton(R.string.dialog_yes, new PasswordDialogClickListener(this, id, edittext));
		
		builder.setNegativeButton(R.string.dialog_no, new DialogDismissClickListener(this));
		
		currentDialog = builder.create();
		// The show and cancel listeners are attached before show(), so they are in place for this
		// showing.
		currentDialog.setOnShowListener(new DialogShowListener(this, edittext));
		currentDialog.setOnCancelListener(new DialogDismissCancelListener(this));
		currentDialog.show();
		
		return null;
	}
	
	@Override
	public boolean onPreferenceClick(Preference p) 
	{
		// Keys are compared case-insensitively. Reset and memory format go through showDialog and
		// onCreateDialog, mirror, rotate and shock sensor open option lists, network selection
		// goes to the work thread, and the remaining keys open text-entry dialogs.
		if (p.getKey().equalsIgnoreCase("device_reset"))
		{
			showDialog(resetDialogId);
		}
		else if (p.getKey().equalsIgnoreCase("video_mirror"))
		{
			showOptionsDialog(R.array.QRCode_Option_Mirror);
		}
		else if (p.getKey().equalsIgnoreCase("video_rotate"))
		{
			showOptionsDialog(R.array.QRCode_Option_Orientation);
		}
		else if (p.getKey().equalsIgnoreCase("device_shock_sensor"))
		{
			showOptionsDialog(R.array.QRCode_Option_Sensor);
		}
		else if (p.getKey().equalsIgnoreCase("memory_format"))
		{
			showDialog(2006);
		}
		else if (p.getKey().equalsIgnoreCase("device_time_adjust"))
		{
			showDialog(2013);
		}
		else if (p.getKey().equalsIgnoreCase("client_select_network"))
		{
			// Requests the network list on the work thread instead of showing a dialog directly.
			workHandler.sendEmptyMessage(WORK_P2P_SETTING_GET_AVAILIABLE_WIFI);
		}
		else if (p.getKey().equalsIgnoreCase("client_password"))
		{
			showInputDialog(clientPasswordDialogId);
		}
		else if (p.getKey().equalsIgnoreCase("wifi_password"))
		{
			showInputDialog(wifiPasswordDialogId);
		}
		else if (p.getKey().equalsIgnoreCase("email"))
		{
			showInputDialog(emailDialogId);
		}
		else if (p.getKey().equalsIgnoreCase("sms_phonenum"))
		{
			showInputDialog(phoneDialogId);
		}
		else if (p.getKey().equalsIgnoreCase("hardware_fw"))
		{
			
		}
		
		// Every click is reported as handled, whether or not a key matched.
		return true;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object value) 
	{
		// Switch preferences map to 1 or 0, except device_volume, which maps to 100 or 0.
		if( preference.getKey().equalsIgnoreCase("device_record_sound")) 
		{
			boolean boolValue = ((Boolean) value).booleanValue();
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_AUDIO_RECORD, boolValue ? 1 : 0);
		}
		else if (preference.getKey().equalsIgnoreCase("device_volume"))
		{
			boolean boolValue = ((Boolean) value).booleanValue();
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_AUDIO_VOLUME, boolValue ? 100 : 0);
		}
		else if (preference.getKey().equalsIgnoreCase("videorecordmode"))
		{
			// Finds the entry whose value matches case-insensitively and shows its label as the
			// summary. The value must also parse as an int, or parseInt throws
			// NumberFormatException.
			ListPreference listPreference = (ListPreference)findPreference("videorecordmode");
			
			CharSequence[] entryValues = listPreference.getEntryValues();
			CharSequence[] entries = listPreference.getEntries();
			for(int i=0; i<entryValues.length; i++)
			{
				if(entryValues[i].toString().equalsIgnoreCase(value.toString()))
				{
					listPreference.setSummary(entries[i]);
					break;
				}
			}
			
			int intValue = Integer.parseInt(value.toString());					
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_VIDEOFILELEN, intValue);
		}
		else if (preference.getKey().equalsIgnoreCase("device_shock_sensor_1fps"))
		{
			ListPreference listPreference = (ListPreference)findPreference("device_shock_sensor_1fps");
			
			CharSequence[] entryValues = listPreference.getEntryValues();
			CharSequence[] entries = listPreference.getEntries();
			for(int i=0; i<entryValues.length; i++)
			{
				if(entryValues[i].toString().equalsIgnoreCase(value.toString()))
				{
					listPreference.setSummary(entries[i]);
					break;
				}
			}
			
			int intValue = Integer.parseInt(value.toString());					
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_GSSET_PARK, intValue);
		}
		else if (preference.getKey().equalsIgnoreCase("safty_tireddriving"))
		{
			ListPreference listPreference = (ListPreference)findPreference("safty_tireddriving");
			
			CharSequence[] entryValues = listPreference.getEntryValues();
			CharSequence[] entries = listPreference.getEntries();
			for(int i=0; i<entryValues.length; i++)
			{
				if(entryValues[i].toString().equalsIgnoreCase(value.toString()))
				{
					listPreference.setSummary(entries[i]);
					break;
				}
			}
			
			int intValue = Integer.parseInt(value.toString());					
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_TAKEAREST, intValue);
		}
		else if (preference.getKey().equalsIgnoreCase("safety_sng"))
		{
			boolean boolValue = ((Boolean) value).booleanValue();
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_STOPNGO,  boolValue ? 1 : 0);
		}
		else if (preference.getKey().equalsIgnoreCase("safety_tsr"))
		{
			boolean boolValue = ((Boolean) value).booleanValue();
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_TSR,  boolValue ? 1 : 0);
		}
		else if (preference.getKey().equalsIgnoreCase("safety_carlight"))
		{
			boolean boolValue = ((Boolean) value).booleanValue();
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_TSR_LUMA,  boolValue ? 1 : 0);
		}
		else if (preference.getKey().equalsIgnoreCase("sendemail"))
		{
			boolean boolValue = ((Boolean) value).booleanValue();
			MainListActivity.wifiClient.SetParam(SwProtocolCodes.SWDev_P_SENDEMAIL,  boolValue ? 1 : 0);
		}
		else if (preference.getKey().equalsIgnoreCase("parkingmode"))
		{   
			// Returns before the auto-sync and reload, so nothing is sent to the device.
			return true;
		}
		else if (preference.getKey().equalsIgnoreCase("sms_enabled"))
		{
			// Stored only on the phone, as 1 or 0 in the "EmgRec_SMS" file; commit writes
			// synchronously. Like parkingmode, this returns early and skips the device sync.
			SharedPreferences preferences = getSharedPreferences("EmgRec_SMS", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			if (((Boolean)value).booleanValue())
			{
				editor.putInt("sms_enabled", 1);
			}
			else
			{
				editor.putInt("sms_enabled", 0);
			}
			
			editor.commit();
			return true;
		}
		
		// Reached by every key except parkingmode and sms_enabled, including keys that no branch
		// above matched.
		MainListActivity.wifiClient.SendCommand(SwProtocolCodes.SWDev_AutoSyncParam, false, 0);
		// The work thread reloads the values, showing the progress dialog meanwhile.
		workHandler.sendEmptyMessage(WORK_P2P_SETTING_INIT);
		// Returning true lets the preference store the new value.
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// quitSafely lets messages that are already due finish, drops later ones, and ends the
		// work thread.
		workHandler.getLooper().quitSafely();
		instance = null;
		System.gc();
	}
	
	public void showOptionsDialog(int dialog_items_resource_id)
	{
		// The light-theme wrapper is used for both the list rows and the dialog.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, android.R.style.Theme_Light);
		
		String[] values = this.getResources().getStringArray(dialog_items_resource_id);
		// Element 0 of the array is the title and the rest are the choices, so a three-element
		// array gives a title and two rows. The array needs at least one element.
		String[] items = Arrays.copyOfRange(values, 1, values.length);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(contextThemeWrapper, android.R.layout.simple_list_item_1, items);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
		builder.setIcon(R.drawable.wifi_icon);
		
		builder.setTitle(values[0]);
		// No row starts selected. The listener gets the full array, so row position p corresponds
		// to values[p + 1].
		builder.setSingleChoiceItems(arrayAdapter, -1, new ChoiceDialogClickListener(this, values));
		builder.setNegativeButton(this.getResources().getString(R.string.dialog_no), new DialogCloseClickListener(this));
		builder.create().show();
	}
	
	/**
	 * WORK_* codes go to workHandler; UI_* codes come back on uiHandler.
	 */
	final static int WORK_P2P_SETTING_INIT = 0;
	final static int WORK_P2P_SETTING_GET_AVAILIABLE_WIFI = 3; 
	
	final static int UI_P2P_SETTING_UPDATE_VALUE = 2;
	
	void createUiHandler()
    {
        uiHandler = new SettingsUiHandler(this);
    }

    void startWorkThread()
    {
        // The thread must be started before getLooper, which waits until the looper exists. The
        // thread lives until onDestroy quits its looper.
        HandlerThread workThread = new HandlerThread("work_thread");
        workThread.start();
        workHandler = new WifiSettingsHandler(this, workThread.getLooper());
    }
}
