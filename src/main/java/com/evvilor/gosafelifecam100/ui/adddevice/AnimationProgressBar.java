/*
 * ProgressBar that also reports a count-down: each time progress reaches the next multiple of 100,
 * it sends the units still to go, divided by 100, to an outside Handler.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.evvilor.gosafelifecam100.R;

public class AnimationProgressBar extends ProgressBar {
	private Handler extHandler;
	/**
	 * Next progress value that triggers a report; it starts at 0, so the first setProgress call
	 * reports.
	 */
	int nextCountDownStep;

	public AnimationProgressBar(Context context) {
		super(context);
		extHandler = null;
		nextCountDownStep = 0;
	}

	public AnimationProgressBar(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		extHandler = null;
		nextCountDownStep = 0;
	}

	public AnimationProgressBar(Context context, AttributeSet attributeset,
			int i) {
		super(context, attributeset, i);
		extHandler = null;
		nextCountDownStep = 0;
	}

	public void setExtHandler(Handler handler) {
		extHandler = handler;
	}

	@Override
	public synchronized void setProgress(int i) {
		super.setProgress(i);
		// Every 100 progress units, report the remaining count-down value
		if (i >= nextCountDownStep) {
			if (extHandler != null) {
				// With a max of 4000, progress 0 sends 40, progress 100 sends 39 and progress 4000
				// sends 0.
				String s = String.format("%d", new Object[] { Integer
						.valueOf((-nextCountDownStep + getMax()) / 100) });
				extHandler.obtainMessage(R.id.add_device_show_count_down_text, s).sendToTarget();
			}
			// The step advances by one per call even when progress jumped further, so no value is
			// skipped but reports can lag; it also advances when no handler is set.
			nextCountDownStep = nextCountDownStep + 100;
		}
	}
}
