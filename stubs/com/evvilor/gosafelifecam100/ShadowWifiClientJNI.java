/*
 * Keeps the simulated camera state as static fields guarded by the lock L, so the native calls and
 * the test-facing get and set all work on one shared key/value map that load refills from the
 * properties file. Session, stream and speaker ids come from one shared counter, nextId. Frame and
 * audio progress in a stream follow System.nanoTime through Stream.position, paced by pause. A
 * dash receive loop waits on L until stopGeneration changes; jniwifi_StopReceive and load both
 * advance it and notify. The video frame handler calls back into WifiClientJNI only after it
 * leaves the lock.
 */
package com.evvilor.gosafelifecam100;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for the native camera client library (libwificlient) and the cameras behind it: answers
 * WifiClientJNI's native methods from its own state, which starts from stubs/camera.properties and
 * stubs/camera-sd/ (see /work/team/STUB_API.md). It opens no socket; addresses are only compared.
 */
@Implements(WifiClientJNI.class)
public class ShadowWifiClientJNI {
	private static final long NS = 1000000000L;
	private static final int RATE = 48000; // audio samples per second, as AudioPlayer plays them
	private static final Object L = new Object();
	private static final Map<String, String> state = new HashMap<String, String>();
	private static final Properties initial = new Properties();
	private static final Set<Integer> sessions = new HashSet<Integer>();
	private static final Set<Integer> directSessions = new HashSet<Integer>();
	private static final Set<Integer> speakers = new HashSet<Integer>();
	private static short[] talk = new short[0];
	private static int nextId = 1;
	private static String receiveFolder;
	private static Stream stream;
	private static Bitmap display;
	private static Download download;
	private static String host;
	private static int receiving, stopGeneration;
	private static long busyNanos, busyUptime;

	static {
		load();
	}

	/** An open video/audio stream: a recording (seconds > 0) or a live view (seconds == 0). */
	private static final class Stream {
		final int session, id;
		final int seconds;
		long base, resumedAt = System.nanoTime(), frame = -1, audioBytes;
		int lastSec = -1;
		boolean paused, ended;

		Stream(int session, int seconds) {
			this.session = session;
			this.id = nextId++;
			this.seconds = seconds;
		}

		long position(long now) {
			long p = base + (paused ? 0 : now - resumedAt);
			return seconds > 0 ? Math.min(p, seconds * NS) : p;
		}

		void jumpTo(long s) {
			base = Math.max(0, seconds > 0 ? Math.min(s, seconds) : s) * NS;
			resumedAt = System.nanoTime();
			frame = base * num("frame_rate") / NS - 1;
			audioBytes = base * RATE / NS * 2;
			lastSec = -1;
			ended = false;
		}
	}

	private static final class Download {
		final int session;
		final InputStream in;
		final OutputStream out;

		Download(int session, InputStream in, OutputStream out) {
			this.session = session;
			this.in = in;
			this.out = out;
		}

		void close() {
			try {
				in.close();
				out.close();
			} catch (IOException e) {
				// nothing left to release
			}
		}
	}

	// ---- test-facing API (see STUB_API.md) ----

	public static String get(String key) {
		synchronized (L) {
			return state.get(key);
		}
	}

	public static void set(String key, String value) {
		synchronized (L) {
			state.put(key, value);
		}
	}

	public static int openSessions() {
		synchronized (L) {
			return sessions.size();
		}
	}

	public static short[] talkSamples() {
		synchronized (L) {
			return talk.clone();
		}
	}

	/** The camera drops off the link: every session ends, then the library reports it. */
	public static void dropLink() {
		closeAll();
		WifiClientJNI.p2pCallback();
	}

	/**
	 * Back to the settings file's state; ends the streams, the download and the dash receive loop. Robolectric
	 * calls it after each test through StubsShadowProvider. The library's side of WifiClientJNI starts anew too:
	 * mInitLib false (so Init hands over this test's storage folder again) and no p2p callback message.
	 */
	@Resetter
	public static void reset() {
		load();
		closeAll();
		WifiClientJNI.mInitLib = false;
		WifiClientJNI.setP2pCallbackMessage(null);
	}

	private static void load() {
		synchronized (L) {
			initial.clear();
			try (InputStream in = new FileInputStream("stubs/camera.properties")) {
				initial.load(in);
			} catch (IOException e) {
				throw new IllegalStateException("stubs/camera.properties unreadable", e);
			}
			state.clear();
			for (String k : initial.stringPropertyNames()) {
				state.put(k, initial.getProperty(k));
			}
			talk = new short[0];
			receiveFolder = null;
			host = null;
			busyNanos = busyUptime = 0;
			stopGeneration++;
			L.notifyAll();
		}
	}

	private static void closeAll() {
		synchronized (L) {
			sessions.clear();
			directSessions.clear();
			speakers.clear();
			stream = null;
			display = null;
			if (download != null) {
				download.close();
			}
			download = null;
		}
	}

	private static int num(String key) {
		synchronized (L) {
			String v = state.get(key);
			return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
		}
	}

	private static boolean open(int session) {
		synchronized (L) {
			return sessions.contains(session);
		}
	}

	private static int newSession(boolean direct) {
		synchronized (L) {
			int id = nextId++;
			sessions.add(id);
			if (direct) {
				directSessions.add(id);
			}
			return id;
		}
	}

	private static boolean credentials(String uid, String password) {
		synchronized (L) {
			return state.get("serial").equals(uid) && state.get("online_password").equals(password);
		}
	}

	private static File recordings() {
		return new File(get("recordings"));
	}

	private static void pause(long nanos) {
		try {
			Thread.sleep(Math.max(0, nanos) / 1000000L, (int) (Math.max(0, nanos) % 1000000L));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ---- sessions and settings ----

	@Implementation
	protected static int JNI_SetReceiveFolder(String folder) {
		synchronized (L) {
			receiveFolder = folder;
		}
		return 0;
	}

	@Implementation
	protected static int JNI_P2P_Start(String uid, String password, String device) {
		return credentials(uid, password) ? newSession(false) : -1;
	}

	@Implementation
	protected static int JNI_P2P_Direct_Connect(String ip, String password) {
		return get("direct_ip").equals(ip) && get("direct_password").equals(password) ? newSession(true) : -1;
	}

	@Implementation
	protected static void JNI_CloseSocket(int session) {
		synchronized (L) {
			sessions.remove(session);
			directSessions.remove(session);
		}
	}

	@Implementation
	protected static void JNI_P2P_KeepAlive(int session) {
		// sessions do not time out here, so there is nothing to refresh
	}

	@Implementation
	protected static int JNI_GetConnectInfo(String uid, String password, String device) {
		return credentials(uid, password) ? openSessions() : -1;
	}

	@Implementation
	protected static int JNI_P2P_SettingInit(int session) {
		return open(session) ? 0 : -1;
	}

	private static String setting(int session, String key) {
		synchronized (L) {
			return open(session) ? state.get(key) : null;
		}
	}

	private static int change(int session, String key, String value) {
		synchronized (L) {
			if (!open(session) || value == null) {
				return -1;
			}
			state.put(key, value);
			return 0;
		}
	}

	@Implementation
	protected static String JNI_P2P_SettingGetDevName(int session) {
		return setting(session, "device_name");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetDevSN(int session) {
		return setting(session, "serial");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetFWDate(int session) {
		return setting(session, "fw_date");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetFWVersion(int session) {
		return setting(session, "fw_version");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetAPSSID(int session) {
		return setting(session, "ap_ssid");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetClientSSID(int session) {
		return setting(session, "client_ssid");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetClientKey(int session) {
		return setting(session, "client_key");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetSDCard(int session) {
		return setting(session, "sd_card");
	}

	@Implementation
	protected static String JNI_P2P_SettingGetOnlinePassword(int session) {
		return setting(session, "online_password");
	}

	@Implementation
	protected static String[] JNI_P2P_SettingGetWifiList(int session) {
		String list = setting(session, "wifi_list");
		return list == null ? null : list.isEmpty() ? new String[0] : list.split(",");
	}

	@Implementation
	protected static int JNI_P2P_SettingSetClientSSID(int session, String ssid) {
		return change(session, "client_ssid", ssid);
	}

	@Implementation
	protected static int JNI_P2P_SettingSetClientKey(int session, String key) {
		return change(session, "client_key", key);
	}

	@Implementation
	protected static int JNI_P2P_SettingSetOnlinePassword(int session, String password) {
		return change(session, "online_password", password);
	}

	@Implementation
	protected static int JNI_P2P_SettingSetMode(int session, int mode) {
		return change(session, "mode", String.valueOf(mode));
	}

	@Implementation
	protected static int JNI_P2P_SettingReboot(int session) {
		if (!open(session)) {
			return -1;
		}
		// The camera answers the command, then goes down: its drop reaches the library a second later.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
				dropLink();
			}
		}.start();
		return 0;
	}

	// ---- recordings and download ----

	@Implementation
	protected static String[] JNI_P2P_GetPlaybackList(int session) {
		if (!open(session)) {
			return null;
		}
		String[] names = recordings().list();
		if (names == null) {
			return new String[0];
		}
		Arrays.sort(names);
		return names;
	}

	@Implementation
	protected static long JNI_P2P_DownloadFile(int session, String folder, String name) {
		synchronized (L) {
			File src = new File(recordings(), name);
			if (!open(session) || receiveFolder == null || !src.isFile()) {
				return -1;
			}
			String app = RuntimeEnvironment.getApplication().getString(R.string.app_folder_name);
			File dst = new File(receiveFolder + "/" + app + "/" + folder + "/" + name);
			dst.getParentFile().mkdirs();
			if (download != null) {
				download.close();
			}
			try {
				download = new Download(session, new FileInputStream(src), new FileOutputStream(dst));
			} catch (IOException e) {
				download = null;
				return -1;
			}
			return src.length();
		}
	}

	@Implementation
	protected static int JNI_P2P_DownloadFile_Read(int session, int n) {
		int rate = Math.max(1, num("download_bytes_per_second"));
		pause(n * NS / rate); // the bytes take their time over the link
		synchronized (L) {
			if (download == null || download.session != session || !open(session)
					|| Boolean.parseBoolean(state.get("download_read_fails"))) {
				return -1;
			}
			try {
				byte[] buf = new byte[n];
				int got = 0;
				for (int r; got < n && (r = download.in.read(buf, got, n - got)) > 0; ) {
					got += r;
				}
				download.out.write(buf, 0, got);
				return got;
			} catch (IOException e) {
				return -1;
			}
		}
	}

	@Implementation
	protected static int JNI_P2P_DownloadFile_Finish(int session) {
		synchronized (L) {
			if (download != null && download.session == session) {
				download.close();
				download = null;
			}
		}
		return 0;
	}

	// ---- video and audio ----

	@Implementation
	protected static int JNI_AVInit() {
		return 0;
	}

	@Implementation
	protected static int JNI_AVOpenStreamCustom(int session, String path) {
		String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
		File f = new File(recordings(), name);
		synchronized (L) {
			if (!open(session)) {
				return -1;
			}
			if (!name.isEmpty() && f.isFile()) {
				stream = new Stream(session, (int) Math.max(1, f.length() / 1024));
			} else if (name.matches(".*[.](mp4|mov)")) {
				return -1;
			} else {
				stream = new Stream(session, 0);
			}
			return 0;
		}
	}

	@Implementation
	protected static int JNI_AVOpenStream(String url) {
		synchronized (L) {
			// The camera's own stream server answers whoever is on its access point, session or not.
			if (!state.get("live_url").equals(url)) {
				return -1;
			}
			stream = new Stream(0, 0);
			return 0;
		}
	}

	@Implementation
	protected static int JNI_AVInitDisplay(Bitmap bitmap) {
		synchronized (L) {
			display = bitmap;
		}
		return 0;
	}

	@Implementation
	protected static int JNI_AVFinishDisplay(Bitmap bitmap) {
		synchronized (L) {
			if (display == bitmap) {
				display = null;
			}
		}
		return 0;
	}

	@Implementation
	protected static int JNI_AVCloseStream() {
		synchronized (L) {
			stream = null;
		}
		return 0;
	}

	@Implementation
	protected static int JNI_AVFinish() {
		return JNI_AVCloseStream();
	}

	@Implementation
	protected static int JNI_AVGetVideoWidth() {
		return num("video_width");
	}

	@Implementation
	protected static int JNI_AVGetVideoHeight() {
		return num("video_height");
	}

	private static Stream playing() {
		Stream s = stream;
		return s != null && !s.paused && (s.session == 0 || sessions.contains(s.session)) ? s : null;
	}

	/** Draws the frame that is due into the display bitmap; reports each new second and the end of a recording. */
	@Implementation
	protected static int JNI_AVGetVideoFrame() {
		int update = -1;
		boolean end = false, drew = false;
		long wait = NS / 100;
		synchronized (L) {
			Stream s = playing();
			if (s != null && display != null && !display.isRecycled()) {
				long fps = Math.max(1, num("frame_rate")), pos = s.position(System.nanoTime());
				if (s.seconds > 0 && pos >= s.seconds * NS) {
					if (!s.ended) {
						s.ended = end = true;
						update = s.seconds;
					}
				} else if (pos * fps / NS > s.frame) {
					s.frame = pos * fps / NS;
					int k = (int) (s.frame % 190);
					try {
						display.eraseColor(Color.rgb(60 + (k * 13 + s.id * 50) % 190, 60 + k * 7 % 190, 60 + (k * 29 + s.id * 90) % 190));
						drew = true;
					} catch (RuntimeException recycledMeanwhile) {
						return 0;
					}
					if (s.seconds > 0 && pos / NS != s.lastSec) {
						s.lastSec = (int) (pos / NS);
						update = s.lastSec;
					}
				} else {
					wait = Math.min(wait, (s.frame + 1) * NS / fps - pos);
				}
			}
		}
		if (update >= 0) {
			WifiClientJNI.p2pUpdateTime(update);
		}
		if (end) {
			WifiClientJNI.AvDecodeCallback();
		}
		if (!drew && !end) {
			pause(wait);
		}
		return drew ? 1 : 0;
	}

	/** 16-bit mono PCM of a 440 Hz tone at 48 kHz, as much as has played since the stream opened. */
	@Implementation
	protected static int JNI_AVGetAudioFrame(byte[] buffer, int n) {
		long wait = NS / 100;
		synchronized (L) {
			Stream s = playing();
			n = buffer == null ? 0 : Math.min(n, buffer.length) & ~1;
			if (s != null && n > 0) {
				long pos = s.position(System.nanoTime());
				if (s.seconds == 0 || pos < s.seconds * NS) {
					long due = pos * RATE / NS * 2;
					if (s.audioBytes <= due) {
						for (int i = 0; i < n; i += 2) {
							long sample = (s.audioBytes + i) / 2;
							short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / RATE));
							buffer[i] = (byte) v;
							buffer[i + 1] = (byte) (v >> 8);
						}
						s.audioBytes += n;
						return n;
					}
					wait = Math.min(wait, (s.audioBytes - due) * NS / (RATE * 2));
				}
			}
		}
		pause(wait);
		return 0;
	}

	@Implementation
	protected static int JNI_AVGetDuration() {
		synchronized (L) {
			return stream == null ? 0 : stream.seconds;
		}
	}

	@Implementation
	protected static void JNI_AVJump(int seconds) {
		synchronized (L) {
			if (stream != null && stream.seconds > 0) {
				stream.jumpTo(stream.position(System.nanoTime()) / NS + seconds);
			}
		}
	}

	@Implementation
	protected static void JNI_AVAbsoluteJump(int second) {
		synchronized (L) {
			if (stream != null && stream.seconds > 0) {
				stream.jumpTo(second);
			}
		}
	}

	@Implementation
	protected static void JNI_AVPause(int pause) {
		synchronized (L) {
			Stream s = stream;
			if (s != null && (pause != 0) != s.paused) {
				s.base = s.position(System.nanoTime());
				s.resumedAt = System.nanoTime();
				s.paused = pause != 0;
			}
		}
	}

	@Implementation
	protected static int JNI_AVIsPause() {
		synchronized (L) {
			return stream != null && stream.paused ? 1 : 0;
		}
	}

	// ---- talk ----

	@Implementation
	protected static int JNI_SpeakerPCM_Start(String uid, String password, String device) {
		if (!credentials(uid, password)) {
			return -1;
		}
		synchronized (L) {
			int id = nextId++;
			speakers.add(id);
			return id;
		}
	}

	@Implementation
	protected static int JNI_SpeakerPCM_SendData2(short[] samples, int n) {
		synchronized (L) {
			if (speakers.isEmpty() || samples == null) {
				return -1;
			}
			n = Math.min(n, samples.length);
			int keep = Math.min(n, 480000 - talk.length); // at most 10 s are kept
			if (keep > 0) {
				short[] t = Arrays.copyOf(talk, talk.length + keep);
				System.arraycopy(samples, 0, t, talk.length, keep);
				talk = t;
			}
			return n;
		}
	}

	@Implementation
	protected static int JNI_SpeakerPCM_Stop(int handle) {
		synchronized (L) {
			return speakers.remove(handle) ? 0 : -1;
		}
	}

	// ---- dash camera (instance methods; one simulated dash camera) ----

	@Implementation
	protected int jniwifi_HostIP(String ip) {
		synchronized (L) {
			host = ip;
		}
		return 0;
	}

	/** The receive loop: blocks until jniwifi_StopReceive or the reset. */
	@Implementation
	protected int jniwifi_Receive() {
		synchronized (L) {
			int generation = stopGeneration;
			receiving++;
			try {
				while (generation == stopGeneration) {
					L.wait();
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} finally {
				receiving--;
			}
		}
		return 0;
	}

	@Implementation
	protected int jniwifi_StopReceive() {
		synchronized (L) {
			stopGeneration++;
			L.notifyAll();
		}
		return 0;
	}

	@Implementation
	protected int jniwifi_InConnectLoop() {
		synchronized (L) {
			return receiving > 0 && host != null ? 1 : 0;
		}
	}

	@Implementation
	protected int jniwifi_GetConnStatus() {
		synchronized (L) {
			return receiving > 0 && state.get("dash_host").equals(host) ? 1 : 0;
		}
	}

	@Implementation
	protected int jniwifi_SetCommand(int command, int enable, int repeat, int intervalMs) {
		synchronized (L) {
			if (enable == -1) {
				state.remove("repeat." + command);
				return 0;
			}
			if (repeat == 1) {
				state.put("repeat." + command, String.valueOf(intervalMs));
			}
			state.put("command." + command, String.valueOf(num("command." + command) + 1));
			switch (command) {
			case 2001:
				for (String k : initial.stringPropertyNames()) {
					if (k.startsWith("param.") || k.startsWith("info.")) {
						state.put(k, initial.getProperty(k));
					}
				}
				break;
			case 2006:
				state.put("param.204", state.get("param.203"));
				break;
			case 2012:
				state.put("param.414", num("param.414") == 1 ? "2" : "1");
				break;
			case 2013:
				state.put("dash_time", String.valueOf(System.currentTimeMillis()));
				break;
			default:
				return 0;
			}
			busyNanos = System.nanoTime() + 2 * NS;
			busyUptime = SystemClock.uptimeMillis() + 2000;
			return 0;
		}
	}

	@Implementation
	protected int jniwifi_SetCommand_Param(int command, int enable, int repeat, int intervalMs, int param) {
		return jniwifi_SetCommand(command, enable, repeat, intervalMs);
	}

	@Implementation
	protected int jniwifi_SetDeviceInfo(int id, int value, String text) {
		synchronized (L) {
			if (state.containsKey("info." + id)) {
				state.put("info." + id, text == null ? "" : text);
			} else {
				state.put("param." + id, String.valueOf(value));
			}
		}
		return 0;
	}

	@Implementation
	protected int jniwifi_GetDeviceInfo(int id) {
		synchronized (L) {
			if (id == 304 && System.nanoTime() < busyNanos && SystemClock.uptimeMillis() < busyUptime) {
				return 1;
			}
			return num("param." + id);
		}
	}

	@Implementation
	protected String jniwifi_GetDeviceInfo_String(int id) {
		String v = get("info." + id);
		return v == null ? "" : v;
	}
}
