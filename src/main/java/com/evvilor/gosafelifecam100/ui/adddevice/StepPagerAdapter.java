/*
 * Supplies the six step fragments of the add-device pager, built once and given the work and UI
 * handlers they post to.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class StepPagerAdapter extends FragmentPagerAdapter {
    final AddDevice_Step_Activity activity;
    Handler workHandler;
    Handler uiHandler;
    private final String[] stepTitles = new String[]{"step1", "step2", "step3", "step4", "step5", "step6"};
    /**
     * The list index is the page number. UiHandler and P2pHandler cast getItem(1), getItem(2) and
     * getItem(5) to the types added here, so reordering the adds breaks those casts.
     */
    private List<Fragment> steps = new ArrayList<Fragment>();

    public StepPagerAdapter(AddDevice_Step_Activity activity, android.support.v4.app.FragmentManager fragmentManager, ViewPager pager, Handler workHandler, Handler uiHandler) {
        super(fragmentManager);
        this.activity = activity;
        this.workHandler = workHandler;
        this.uiHandler = uiHandler;
        this.steps.add(new AddDevice_Step0_Fragment(uiHandler));
        this.steps.add(new AddDevice_Step1_Fragment(uiHandler));
        this.steps.add(new AddDevice_Step2_Fragment(workHandler, uiHandler));
        this.steps.add(new AddDevice_Step3_Fragment(workHandler, uiHandler));
        this.steps.add(new AddDevice_Step4_Fragment(uiHandler));
        this.steps.add(new AddDevice_Step5_Fragment(workHandler, uiHandler));
    }

    @Override
    public int getCount() {
        return this.steps.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same stored instance for a position each time, which lets the handlers reach
        // a fragment's own handler through it.
        return this.steps.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // stepTitles has one entry per fragment; a position of 6 or more throws.
        return (this.stepTitles[position]);
    }
}
