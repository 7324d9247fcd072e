/*
 * Wizard step where the user picks the camera's access point. onCreate builds a Step1Handler,
 * which getWifiHandler hands out, and the view sends button1 to SsidConfirmClickListener and the
 * ap_scan text to GetApListClickListener. showApList turns an array of names into a modal choice
 * dialog whose listeners all get this fragment.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evvilor.gosafelifecam100.R;

public class AddDevice_Step1_Fragment extends Fragment {
	/**
	 * Handler from the wizard; it is null when the fragment is built with the no-argument
	 * constructor.
	 */
	Handler parentHandler;
	Handler wifiHandler;

	public AddDevice_Step1_Fragment() {
		parentHandler = null;
		wifiHandler = null;
	}

	@SuppressLint({ "ValidFragment" })
	public AddDevice_Step1_Fragment(Handler handler) {
		parentHandler = null;
		wifiHandler = null;
		parentHandler = handler;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The handler is created here, so getWifiHandler returns null until onCreate has run.
		createWifiHandler();
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.adddevice_step_1_fragment, null);
		((Button) view.findViewById(R.id.button1))
				.setOnClickListener(new SsidConfirmClickListener(this));
		((TextView) view.findViewById(R.id.ap_scan))
				.setOnClickListener(new GetApListClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public Handler getWifiHandler() {
		return wifiHandler;
	}

	private void createWifiHandler() {
		wifiHandler = new Step1Handler(this);
	}

	public void showApList(String as[]) {
		// getActivity is null once the fragment is detached; in that case no dialog is shown and
		// the list is dropped.
		FragmentActivity activity = getActivity();
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					activity);
			builder.setTitle(R.string.ids_setup_step_1_select_ap);
			builder.setCancelable(false);
			// The same array is given to the listener, so a clicked position can be mapped back to
			// its name.
			builder.setItems(as, new ApChoiceClickListener(this, as));
			builder.setNegativeButton(R.string.dialog_no,
					new DismissDialogClickListener(this));
			AlertDialog alertdialog = builder.create();
			alertdialog.setOnShowListener(new EmptyShowListener(this));
			alertdialog.setOnCancelListener(new DialogCancelListener(this));
			alertdialog.show();
		}
	}
}
