/*
 * Animator listener for the step-5 fragment whose only effect is posting a quit message to
 * completeHandler when the animation ends.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.evvilor.gosafelifecam100.R;

class CountDownAnimatorListener implements Animator.AnimatorListener {
	final AddDevice_Step5_Fragment fragment;
	CountDownAnimatorListener(AddDevice_Step5_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The quit is posted, not run directly, so it executes later when completeHandler
		// processes its queue.
		fragment.completeHandler.obtainMessage(R.id.add_device_quit).sendToTarget();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		animation.getDuration();
	}
}
