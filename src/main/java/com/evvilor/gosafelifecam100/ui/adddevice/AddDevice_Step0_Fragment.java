/*
 * First page of the add-device wizard, which offers two buttons and passes the choice on through
 * the Handler given at construction. bt1 goes to WifiCheckClickListener, which checks whether the
 * phone is already on a camera's Wi-Fi, and bt2 goes to ApModeGuideClickListener.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.evvilor.gosafelifecam100.R;

public class AddDevice_Step0_Fragment extends Fragment {
	/**
	 * Wizard handler that the click listeners send messages to; it stays null when the fragment is
	 * built with the no-argument constructor, and WifiCheckClickListener checks for that before
	 * sending.
	 */
	Handler handler;

	public AddDevice_Step0_Fragment() {
		handler = null;
	}

	@SuppressLint({ "ValidFragment" })
	public AddDevice_Step0_Fragment(Handler handler1) {
		handler = null;
		handler = handler1;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		// The layout is inflated with no parent, so layout parameters that depend on a container
		// are not applied here.
		View view = layoutinflater.inflate(R.layout.adddevice_step_0_fragment, null);
		((Button) view.findViewById(R.id.bt1))
				.setOnClickListener(new WifiCheckClickListener(this));
		((Button) view.findViewById(R.id.bt2))
				.setOnClickListener(new ApModeGuideClickListener(this));
		// Tint the button icons with the buttons' text colors
		Drawable drawable = getActivity().getResources().getDrawable(
				R.drawable.next_32);
		drawable.setColorFilter(((Button) view.findViewById(R.id.bt2))
				.getCurrentTextColor(), android.graphics.PorterDuff.Mode.SRC_ATOP);
		Drawable drawable1 = getActivity().getResources().getDrawable(
				R.drawable.help_32);
		drawable1.setColorFilter(((Button) view.findViewById(R.id.bt1))
				.getCurrentTextColor(), android.graphics.PorterDuff.Mode.SRC_ATOP);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps the soft keyboard hidden each time the page is shown.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
}
