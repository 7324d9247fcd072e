/*
 * Fixed guide page of the add-device flow: it inflates its layout and wires its one button to
 * InitPageClickListener.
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

/**
 * Access-point-mode guide page. Its button returns to the first page through parentHandler.
 */
public class AddDevice_Step4_Fragment extends Fragment {
	Handler parentHandler;

	/**
	 * The framework recreates fragments through the no-argument constructor, which leaves
	 * parentHandler null.
	 */
	public AddDevice_Step4_Fragment() {
		parentHandler = null;
	}

	@SuppressLint({ "ValidFragment" })
	public AddDevice_Step4_Fragment(Handler handler) {
		parentHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		// With a null parent, the layout parameters of the XML root are not applied; the container
		// attaches the view itself.
		View view = layoutinflater.inflate(R.layout.adddevice_step_4_fragment, null);
		((Button) view.findViewById(R.id.bt1))
				.setOnClickListener(new InitPageClickListener(this));
		return view;
	}
}
