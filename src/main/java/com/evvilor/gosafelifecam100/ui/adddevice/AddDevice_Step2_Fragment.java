/*
 * Wizard step with one button, handled by PasswordGenerateClickListener. The fragment keeps the
 * two handlers it was built with and, from onCreate on, its own Step2Handler for results.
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

public class AddDevice_Step2_Fragment extends Fragment {
	Handler parentHandler;
	Handler stepHandler;
	Handler resultHandler;

	public AddDevice_Step2_Fragment() {
		parentHandler = null;
		stepHandler = null;
		resultHandler = null;
	}

	@SuppressLint({ "ValidFragment" })
	public AddDevice_Step2_Fragment(Handler handler, Handler handler1) {
		parentHandler = null;
		stepHandler = null;
		resultHandler = null;
		// Both handlers stay null when the system builds the fragment through the no-argument
		// constructor.
		parentHandler = handler;
		stepHandler = handler1;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// From this point on, getResultHandler returns a handler instead of null.
		createResultHandler();
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.adddevice_step_2_fragment, null);
		((Button) view.findViewById(R.id.button1))
				.setOnClickListener(new PasswordGenerateClickListener(this));
		return view;
	}

	/**
	 * Returns null before onCreate.
	 */
	public Handler getResultHandler() {
		return resultHandler;
	}

	private void createResultHandler() {
		resultHandler = new Step2Handler(this);
	}
}
