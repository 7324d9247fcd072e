package com.evvilor.gosafelifecam100.ui.adddevice;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds six fixed step fragments. Positions 0 to 5 are the page numbers used by UiHandler and
 * P2pHandler.
 */
public class StepPagerAdapter extends FragmentPagerAdapter {
    final AddDevice_Step_Activity activity;
    Handler statusHandler;
    Handler eventHandler;
    private final String[] stepTitles = new String[]{"step1", "step2", "step3", "step4", "step5", "step6"};
    private List steps = (List)(new ArrayList());

    public StepPagerAdapter(AddDevice_Step_Activity paramAddDevice_Step_Activity, android.support.v4.app.FragmentManager paramManager, ViewPager paramViewPager, Handler paramHandler1, Handler paramHandler2) {
        super(paramManager);
        this.activity = paramAddDevice_Step_Activity;
        this.statusHandler = paramHandler1;
        this.eventHandler = paramHandler2;
        // Insertion order fixes the positions. The casts elsewhere rely on Step1 at 1, Step2 at 2
        // and Step5 at 5.
        this.steps.add(new AddDevice_Step0_Fragment(paramHandler2));
        this.steps.add(new AddDevice_Step1_Fragment(paramHandler2));
        this.steps.add(new AddDevice_Step2_Fragment(paramHandler1, paramHandler2));
        this.steps.add(new AddDevice_Step3_Fragment(paramHandler1, paramHandler2));
        this.steps.add(new AddDevice_Step4_Fragment(paramHandler2));
        this.steps.add(new AddDevice_Step5_Fragment(paramHandler1, paramHandler2));
    }

    @Override
    public int getCount() {
        return this.steps.size();
    }

    @Override
    public Fragment getItem(int paramInt) {
        return (Fragment)(this.steps.get(paramInt));
    }

    @Override
    public CharSequence getPageTitle(int paramInt) {
        // Titles share the 0 to 5 range with steps; any other index throws.
        return (this.stepTitles[paramInt]);
    }
}
