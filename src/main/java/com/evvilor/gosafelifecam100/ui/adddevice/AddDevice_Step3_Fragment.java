/*
 * Wizard step that sends the user to the Wi-Fi settings and, on return, asks the wizard to check
 * the SSID. bt1 goes to WifiSettingsClickListener and bt2 to QuitClickListener, and onResume acts
 * on pendingWifiCheck.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evvilor.gosafelifecam100.R;

public class AddDevice_Step3_Fragment extends Fragment {
	/**
	 * Read and cleared by onResume; when it is true there, one SSID check message is sent.
	 */
	boolean pendingWifiCheck;
	private Handler wifiHandler;
	Handler resultHandler;

	public AddDevice_Step3_Fragment() {
		wifiHandler = null;
		resultHandler = null;
		pendingWifiCheck = false;
	}

	@SuppressLint({ "ValidFragment" })
	public AddDevice_Step3_Fragment(Handler handler, Handler handler1) {
		wifiHandler = null;
		resultHandler = null;
		pendingWifiCheck = false;
		wifiHandler = handler;
		resultHandler = handler1;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.adddevice_step_3_fragment, null);
		((Button) view.findViewById(R.id.bt1))
				.setOnClickListener(new WifiSettingsClickListener(this));
		((Button) view.findViewById(R.id.bt2))
				.setOnClickListener(new QuitClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Check the Wi-Fi SSID once after returning from the Wi-Fi settings
		if (pendingWifiCheck) {
			// The flag is cleared before sending, so later resumes do not repeat the check; it is
			// cleared even when wifiHandler is null.
			pendingWifiCheck = false;
			if (wifiHandler != null) {
				wifiHandler.obtainMessage(R.id.add_device_check_wifi_ssid).sendToTarget();
			}
		}
	}
}
