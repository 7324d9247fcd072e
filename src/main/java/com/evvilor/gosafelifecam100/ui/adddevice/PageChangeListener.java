/*
 * ViewPager page-change listener for the add-device activity. All three callbacks are empty, so
 * scrolling or selecting pages triggers nothing from here.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final AddDevice_Step_Activity activity;
	PageChangeListener(AddDevice_Step_Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public void onPageSelected(int arg0) {}

	@Override
	public void onPageScrollStateChanged(int arg0) {}
}
