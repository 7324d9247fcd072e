/*
 * Wizard count-down page. A circular AnimationProgressBar is animated from 0 to 4000 over 40
 * seconds, and the bar reports each 100-unit step to a Step5Handler as the seconds left. The
 * animator is created in onCreateView, started in onResume only while the pager shows page step5,
 * canceled in onStop and dropped in onDestroy; a CountDownAnimatorListener is attached to it.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import com.actionbarsherlock.internal.nineoldandroids.animation.ObjectAnimator;
import com.evvilor.gosafelifecam100.R;
import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;

public class AddDevice_Step5_Fragment extends Fragment {
	private View rootView;
	private Handler workHandler;
	Handler completeHandler;
	Handler progressHandler;
	ObjectAnimator progressAnimator;
	/**
	 * Snapshot of the wizard's data, taken in onCreate; volatile, so a write on one thread is seen
	 * by reads on another.
	 */
	volatile CameraEntry deviceInfo;
	AnimationProgressBar progressBar;

	public AddDevice_Step5_Fragment() {
		rootView = null;
		workHandler = null;
		completeHandler = null;
		progressHandler = null;
		progressAnimator = null;
		deviceInfo = null;
		progressBar = null;
	}

	@SuppressLint({ "ValidFragment" })
	public AddDevice_Step5_Fragment(Handler handler, Handler handler1) {
		rootView = null;
		workHandler = null;
		completeHandler = null;
		progressHandler = null;
		progressAnimator = null;
		deviceInfo = null;
		progressBar = null;
		workHandler = handler;
		completeHandler = handler1;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		deviceInfo = ((AddDevice_Step_Activity) getActivity()).getDeviceInfo();
		createProgressHandler();
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.adddevice_step_5_fragment, null);
		rootView = view;
		AnimationProgressBar animationprogressbar = (AnimationProgressBar) view
				.findViewById(R.id.progress_circle);
		progressBar = animationprogressbar;
		// progressHandler is created in onCreate, which runs before onCreateView, so it is already
		// set here.
		animationprogressbar.setExtHandler(progressHandler);
		animationprogressbar.setMax(4000);
		// A recreated view gets a new animator; the old one is canceled first so it stops driving
		// the previous bar.
		if (progressAnimator != null) {
			progressAnimator.cancel();
			progressAnimator = null;
		}
		// Fill the progress circle over 40 seconds
		progressAnimator = ObjectAnimator
				.ofInt(view.findViewById(R.id.progress_circle), "progress", new int[] { 0, 4000});
		// 4000 units over 40000 ms is 100 units a second, so each count-down step is one second:
		// 40 at the start, 39 a second later, and so on down to 0.
		progressAnimator.setDuration(40000L);
		progressAnimator.setInterpolator(new LinearInterpolator());
		progressAnimator
				.addListener(new CountDownAnimatorListener(this));
		((Button) view.findViewById(R.id.bt1))
				.setOnClickListener(new QuitButtonClickListener(this));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pager positions are compared with step5 (5); if the pager is not set, getCurrentPage
		// returns -1 and the animation does not start.
		if (AddDevice_Step_Activity.instance.getCurrentPage() == AddDevice_Step_Activity.instance.step5) {
			progressAnimator.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (progressAnimator != null) {
			// The animator is only canceled here, not dropped, so the same animator can be started
			// again on the next resume.
			progressAnimator.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressAnimator != null) {
			progressAnimator.cancel();
			progressAnimator = null;
		}
		deviceInfo = null;
		progressBar = null;
	}

	public Handler getProgressHandler() {
		return progressHandler;
	}

	private void createProgressHandler() {
		progressHandler = new Step5Handler(this);
	}
}
