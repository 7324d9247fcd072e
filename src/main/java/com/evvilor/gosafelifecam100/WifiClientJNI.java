/*
 * Bridges the app to the native wificlient library. It declares the native entry points, loads the
 * library variant suited to the CPU, and provides static callback methods that turn native events
 * into messages for ClientPreviewActivity based on its current mode. Init must succeed before
 * connect or disconnect do anything, since both check mInitLib. connect sets the host address and
 * starts a WifiClientThread only when mThreadOn is clear, and doThreadProc keeps mThreadOn set for
 * the duration of jniwifi_Receive.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class WifiClientJNI extends SwProtocolCodes {

	public static final String TAG = "camclient_log_j";
	/**
	 * Off by default, so all four LOGE and LOGI overloads print nothing until enableLog(true) is
	 * called.
	 */
	private static boolean mb_enable_log = false;

	public native int jniwifi_Receive();

	public native int jniwifi_HostIP(String ipnumber);

	public native int jniwifi_SetCommand(int command, int enable, int param,
			int enable2);

	public native int jniwifi_StopReceive();

	public native int jniwifi_SetCommand_Param(int command, int enable,
			int param, int enable2, int cpacityVideo);

	public native int jniwifi_SetDeviceInfo(int enable, int param, String intoData);

	public native int jniwifi_GetDeviceInfo(int enable);

	public native int jniwifi_GetConnStatus();

	public native String jniwifi_GetDeviceInfo_String(int enable);

	public native int jniwifi_InConnectLoop();

	public native int jniwifi_PlayFile(int PlayFileCount, String PlayFileName);

	public native int jniwifi_PlayFile_Stop();

	public native int jniwifi_GetPlayFileReady();

	public static native int JNI_AVGetAudioFrame(byte[] audiobuf, int audioBufsize);

	public static native int JNI_AVGetVideoHeight();

	public static native int JNI_AVGetVideoWidth();

	public static native int JNI_AVGetDuration();

	public static native int JNI_GetEvent(String userId, String password,
			String ipNumber);

	public static native int JNI_P2P_Direct_Connect(String userId, String password);

	public static native int JNI_SetReceiveFolder(String ReceiveFolder);

	public static native int jniwifi_SpeakerPCM_SendData(byte[] indata, int length);

	public native int jniwifi_SpeakerPCM_Ready();

	public static native int JNI_SpeakerPCM_SendData2(short[] indata, int length);

	public static native int JNI_SpeakerPCM_Start(String userId,
			String password, String ipNumber);

	public static native int JNI_SpeakerPCM_Stop(int SocketID);

	public static native int JNI_AVInitDisplay(android.graphics.Bitmap video);

	public static native int JNI_AVFinishDisplay(android.graphics.Bitmap video);

	public static native int JNI_AVInit();

	public static native int JNI_AVFinish();

	public static native int JNI_AVGetVideoFrame();

	public static native int JNI_GetConnectInfo(String userId,
			String password, String ipNumber);

	public static native int JNI_AVOpenStream(String FilePaht);

	public static native int JNI_AVOpenStreamNat(String FilePaht,
			String struidServer, String struid);

	public static native int JNI_AVOpenStreamCustom(int mode, String FilePaht);

	public static native void JNI_AVJump(int percent);

	public static native void JNI_AVAbsoluteJump(int second);

	public static native void JNI_AVPause(int state);

	public static native int JNI_AVIsPause();

	public static native int JNI_AVCloseStream();

	public static native int JNI_ScaleBitmap(android.graphics.Bitmap video);

	public static native void JNI_CloseSocket(int SocketID);

	public static native int JNI_P2P_Start(String userId, String password,
			String ipNumber);

	public static native void JNI_P2P_KeepAlive(int SocketID);

	public static native String[] JNI_P2P_GetPlaybackList(int SocketID);

	public static native long JNI_P2P_DownloadFile(int SocketID,
			String DownloadPath, String SavePath);

	public static native int JNI_P2P_DownloadFile_Read(int SocketID, int blkSize);

	public static native int JNI_P2P_DownloadFile_Finish(int SocketID);

	public static native int JNI_P2P_SettingInit(int SocketID);

	public static native int JNI_P2P_SettingReboot(int SocketID);

	public static native int JNI_P2P_SettingSetMode(int SocketID, int mode);

	public static native String JNI_P2P_SettingGetDevName(int SocketID);

	public static native String JNI_P2P_SettingGetDevSN(int SocketID);

	public static native String JNI_P2P_SettingGetFWDate(int SocketID);

	public static native String JNI_P2P_SettingGetFWVersion(int SocketID);

	public static native String JNI_P2P_SettingGetAPSSID(int SocketID);

	public static native String JNI_P2P_SettingGetClientKey(int SocketID);

	public static native String JNI_P2P_SettingGetClientSSID(int SocketID);

	public static native int JNI_P2P_SettingSetClientKey(int SocketID,
			String ClientKey);

	public static native int JNI_P2P_SettingSetClientSSID(int SocketID,
			String ClientSSID);

	public static native String JNI_P2P_SettingGetSDCard(int SocketID);

	public static native String JNI_P2P_SettingGetOnlinePassword(int SocketID);

	public static native int JNI_P2P_SettingSetOnlinePassword(int SocketID,
			String onlinepassword);

	public static native String[] JNI_P2P_SettingGetWifiList(int SocketID);

	public static void enableLog(boolean enable) {
		mb_enable_log = enable;
	}

	public static void LOGE(String log) {
		if (mb_enable_log) {
			Log.e(TAG, log);
		}
	}

	public static void LOGI(String log) {
		if (mb_enable_log) {
			Log.i(TAG, log);
		}
	}

	public static void LOGE(String tag, String log) {
		if (mb_enable_log) {
			Log.e(tag, log);
		}

	}

	public static void LOGI(String tag, String log) {
		if (mb_enable_log) {
			Log.i(tag, log);
		}

	}

	/**
	 * Becomes true only after Init loaded a library and set the receive folder; while it is false,
	 * connect and disconnect do nothing.
	 */
	static public boolean mInitLib = false;
	/**
	 * Static, so each new WifiClientJNI replaces the context for all callers.
	 */
	public static Context ctx = null;

	public WifiClientJNI(Context context) {
		super();
		ctx = context;
	}

	/**
	 * Returns the first /proc/cpuinfo line containing FEATURES, upper-cased, or null when the file
	 * is missing, no line matches or reading fails. Init wraps the result in String.valueOf, so
	 * null becomes the text null and fails the NEON test.
	 */
	private static String getCPUInfoFeatures() {
		String features = null;

		if (new File("/proc/cpuinfo").exists()) {
			try {
				BufferedReader br = new BufferedReader(new FileReader(new File(
						"/proc/cpuinfo")));
				String strLine = null;
				while ((strLine = br.readLine()) != null) {
					strLine = strLine.toUpperCase();
					if (strLine.contains("FEATURES")) {
						features = strLine;
						break;
					}
				}
				if (br != null) {
					br.close();
					br = null;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return features;
	}

	/**
	 * Runs getprop ro.product.cpu.abi and returns its output trimmed and upper-cased, for example
	 * arm64-v8a becomes ARM64-V8A. An I/O failure yields an empty string, which matches neither
	 * X86 nor ARM in Init.
	 */
	private static String getCPUABI() {
		String abi = "";
		java.lang.Process pcmd = null;
		try {
			ProcessBuilder cmd;
			cmd = new ProcessBuilder(
					new String[] { "getprop", "ro.product.cpu.abi" });

			InputStream pin = null;
			pcmd = cmd.start();

			pin = pcmd.getInputStream();
			byte[] bytes = new byte[1024];
			while (pin.read(bytes) != -1) {
				abi += new String(bytes);
			}
			pin.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// Ends the process and closes its streams, also when the read failed.
			if (pcmd != null) {
				pcmd.destroy();
			}
		}
		return abi.trim().toUpperCase();
	}

	/**
	 * Picks the library by ABI. X86 loads wificlient. ARM loads wificlient when cpuinfo lists
	 * NEON, and wificlient-noneon otherwise. Any other ABI returns without loading and leaves
	 * mInitLib false. A load failure is caught and printed, also leaving mInitLib false, so a
	 * later Init tries again. On ARM, getCPUABI runs twice, starting getprop each time.
	 */
	public static void Init() {
		try {
			if (mInitLib == false) {
				LOGI("WifiClientJNI Init");
				if (getCPUABI().contains("X86")) {
					System.loadLibrary("wificlient");
				} else if (getCPUABI().contains("ARM")) {
					if (String.valueOf(getCPUInfoFeatures()).contains("NEON"))
						System.loadLibrary("wificlient");
					else
						System.loadLibrary("wificlient-noneon");
				} else {
					return;
				}

				// Points the native side at the external storage root as its receive folder; this
				// runs only on the call that loads the library.
				File exCard = Environment.getExternalStorageDirectory();
				JNI_SetReceiveFolder(exCard.getAbsolutePath());
			}
			mInitLib = true;
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Native code library failed to load.\n" + e);
		}
	}

	boolean mThreadOn = false;
	private Thread thread = null;
	/**
	 * Guards mThreadOn, which connect sets before it starts the receive thread and the receive
	 * thread clears when it ends.
	 */
	private OneShotLock threadOnLock = new OneShotLock();

	/**
	 * Synchronized like connect, so on one instance a stop and a start never overlap.
	 */
	synchronized public void disconnect() {

		if (mInitLib == true) {
			jniwifi_StopReceive();
		}
	}

	/**
	 * After setting the host address, claims mThreadOn under threadOnLock. The check is repeated
	 * up to 10 times, and startThread becomes 1 only on the try that finds the flag clear. If a
	 * receive thread already holds the flag, this call only updates the host address.
	 */
	synchronized public void connect(String ipaddress, float scale) {

		if (mInitLib) {
			jniwifi_HostIP(ipaddress);
			int startThread = 0;
			for (int i = 0; i < 10; i++) {
				threadOnLock.acquire();
				if (!mThreadOn) {
					startThread = 1;
					mThreadOn = true;
				}
				threadOnLock.release();
				if (startThread == 1) {
					break;
				}
			}
			// call the client thread
			if (startThread == 1) {
				// Started only when this call claimed the flag, so two connect calls cannot each
				// start a receive thread.
				thread = new WifiClientThread(this);
				thread.start();
			}
		}

	}

	/**
	 * Body of the receive thread. It sets mThreadOn, stays in jniwifi_Receive until that returns,
	 * then clears mThreadOn so the next connect can start a new thread. thread is reset outside
	 * the lock.
	 */
	final void doThreadProc() {
		threadOnLock.acquire();
		mThreadOn = true;
		threadOnLock.release();
		jniwifi_Receive();
		threadOnLock.acquire();
		mThreadOn = false;
		threadOnLock.release();
		thread = null;
	}

	/**
	 * When on, the seconds are sent as whole milliseconds in the fourth argument, for example 1.5
	 * becomes 1500, with param 1. When off, param and time are both 0. Enable is 1 in both cases.
	 */
	public void SendCommand(int command, boolean onoff, float sec) {

		if (onoff) {
			jniwifi_SetCommand(command, 1, 1, (int) (sec * 1000));
		} else
			jniwifi_SetCommand(command, 1, 0, 0);

	}

	/**
	 * Same as the three-argument form, but parameter is passed as the fifth argument of
	 * jniwifi_SetCommand_Param in both branches.
	 */
	public void SendCommand(int command, boolean onoff, float sec, int parameter) {

		if (onoff) {
			jniwifi_SetCommand_Param(command, 1, 1, (int) (sec * 1000),
					parameter);
		} else
			jniwifi_SetCommand_Param(command, 1, 0, 0, parameter);
	}

	public void SendCommand(int command) {

		jniwifi_SetCommand(command, 1, 0, 0);
	}

	/**
	 * Passes -1 as the enable argument, where SendCommand passes 1.
	 */
	public void RemoveCommand(int command) {

		jniwifi_SetCommand(command, -1, 0, 0);
	}

	/**
	 * Sends a numeric value with an empty string, while SetParamString sends 0 with the string.
	 */
	public void SetParam(int cmd_id, int param) {

		jniwifi_SetDeviceInfo(cmd_id, param, "");
	}

	public void SetParamString(int cmd_id, String newstring) {

		jniwifi_SetDeviceInfo(cmd_id, 0, newstring);
	}

	public int GetParam(int cmd_id) {

		return jniwifi_GetDeviceInfo(cmd_id);
	}

	public String GetInfo(int cmd_id) {

		return jniwifi_GetDeviceInfo_String(cmd_id);

	}

	public int GetConnStatus() {

		return jniwifi_GetConnStatus();
	}

	public int GetServiceStatus() {

		return jniwifi_InConnectLoop();
	}

	/**
	 * Queries SWDevIS_NAME1. Returns 1 only when the string is non-empty and its first char is not
	 * NUL.
	 */
	public int IsGoSafeDevice() {

		String value = jniwifi_GetDeviceInfo_String(SWDevIS_NAME1);

		if (!value.isEmpty()) {
			if (value.charAt(0) != '\0') {
				return 1;
			}
		}

		return 0;
	}

	static void ReceivedData() {
	}

	static void ReceiveUpdated() {
	}

	/**
	 * In mode 0, posts work messages 2 then 0. In mode 2, calls playRecordAt(-1) on the static
	 * instance and switches to mode 1 when it returns non-zero. Other modes do nothing.
	 */
	public static void AvDecodeCallback() {
		LOGE("AvDecodeCallback........................");
		switch (ClientPreviewActivity.getMode()) {
		case 0:
			ClientPreviewActivity.postWorkMessage(2);
			ClientPreviewActivity.postWorkMessage(0);
			break;

		case 2:
			if (ClientPreviewActivity.instance.playRecordAt(-1) != 0) {
				ClientPreviewActivity.setMode(1);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the text to preview_show_subtitle; StreamCloseThread calls it with an empty string
	 * when a stream closes.
	 */
	public static void AvSubtitleCallback(String subtitle) {
		LOGE("AvSubtitleCallback........................");
		ClientPreviewActivity.postObjectMessage(R.id.preview_show_subtitle, subtitle);
	}

	/**
	 * Posts audio messages 1 then 0, in that order, unless the activity is quitting.
	 */
	public static void voicePlaybackCallback() {
		LOGE("voicePlaybackCallback........................");
		if (ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_QUITTING) {
			ClientPreviewActivity
					.postAudioMessage(1);
			ClientPreviewActivity
					.postAudioMessage(0);
		}

	}

	/**
	 * A message registered with setP2pCallbackMessage replaces all default handling. Otherwise,
	 * mode 0 posts work messages 5 and 4. Any other mode finishes LiveCamSettingActivity, posts 5,
	 * shows the lost-connection toast if an instance exists, and drops to mode 0 unless the mode
	 * is pause or quitting.
	 */
	public static void p2pCallback() {
		LOGE("p2pCallback........................");
		if (m_p2p_callback_message != null) {
			m_p2p_callback_message.sendToTarget();
		} else {
			if (ClientPreviewActivity.getMode() == 0) {
				ClientPreviewActivity
						.postWorkMessage(5);
				ClientPreviewActivity
						.postWorkMessage(4);
			} else {
				LiveCamSettingActivity.finishActivity();
				ClientPreviewActivity
						.postWorkMessage(5);
				if (ClientPreviewActivity.instance != null)
					ClientPreviewActivity.instance
							.runOnUiThread(new LostConnectToastRunnable());
				if (ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_PAUSE
						&& ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_QUITTING) {
					ClientPreviewActivity.setMode(0);
				}
			}

		}
	}

	/**
	 * Forwards time as arg1 of preview_show_update_time, and is skipped while there is no instance
	 * or no callbackHandler.
	 */
	public static void p2pUpdateTime(int time) {
		LOGE("p2pUpdateTime........................" + time);
		if (ClientPreviewActivity.instance != null
				&& ClientPreviewActivity.instance.callbackHandler != null) {
			ClientPreviewActivity.instance.callbackHandler.obtainMessage(
					R.id.preview_show_update_time, time, -1).sendToTarget();
		}

	}

	/**
	 * When non-null, p2pCallback sends this message instead of its default handling; setting it
	 * back to null restores the default.
	 */
	private static Message m_p2p_callback_message = null;

	public static void setP2pCallbackMessage(Message msg) {
		m_p2p_callback_message = msg;
	}

	public native int JNI_AVGetFrameRate();

}
