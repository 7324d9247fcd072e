/*
 * Handles the UI side of the add-device flow. It switches pager pages, shows or hides the spinner,
 * shows the no-network dialog and finishes the activity, and it forwards device requests and user
 * choices to the worker's P2pHandler. Page ids arriving in arg1 of add_device_show_page are mapped
 * to pager positions. Entering page 1 or 2 triggers the AP-list request or the display-name fill
 * for that fragment. Quitting runs here first and then passes add_device_quit on to the worker.
 */
package com.evvilor.gosafelifecam100.ui.adddevice;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.evvilor.gosafelifecam100.R;

class UiHandler extends Handler {
    final AddDevice_Step_Activity activity;

    /**
     * Handler's no-argument constructor binds to the looper of the constructing thread.
     */
    UiHandler(AddDevice_Step_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Cleared by quit, so messages that arrive after it are ignored.
        if (this.activity.uiHandlerStarted)
        {
            switch (msg.what) {
            case R.id.add_device_direct_get_ap_list:
                this.activity.workHandler.sendEmptyMessage(R.id.add_device_direct_get_ap_list);
                break;
            case R.id.add_device_direct_start:
                this.activity.workHandler.sendEmptyMessage(R.id.add_device_direct_start);
                break;
            case R.id.add_device_hide_spin:
                ProgressBar localProgressBar2 = (ProgressBar)this.activity.findViewById(R.id.spin_progress);
                if (localProgressBar2 == null) {
                    break;
                }
                localProgressBar2.setVisibility(ProgressBar.INVISIBLE);
                break;
            case R.id.add_device_quit:
                // The flag and reference are cleared before forwarding, so this handler accepts
                // nothing more; the worker then closes the socket and stops its looper.
                this.activity.uiHandlerStarted = false;
                this.activity.uiHandler = null;
                this.activity.workHandler.sendEmptyMessage(R.id.add_device_quit);
                AddDevice_Step_Activity.isResumed = false;
                this.activity.finish();
                break;
            case R.id.add_device_show_no_network_warning:
                // The dialog uses the static activity instance as its context; when it is null, no
                // warning is shown.
                if (AddDevice_Step_Activity.instance == null) {
                    break;
                }
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(AddDevice_Step_Activity.instance);
                localBuilder.setTitle(R.string.ids_setup_warning_no_network);
                // Not cancelable, so the only way out is the button, whose listener sends
                // add_device_quit.
                localBuilder.setCancelable(false);
                localBuilder.setNegativeButton(R.string.dialog_yes, new QuitOnClickListener(this));
                localBuilder.show();
                break;
            case R.id.add_device_show_page:
                int page = -1;
                // Pager positions do not follow the id order: the Wi-Fi setting guide is page 3
                // and the AP-mode guide is page 4. An unknown id leaves page at -1, and the pager
                // stays where it is.
                switch (msg.arg1) {
                case R.id.add_device_page_init:
                    page = 0;
                    break;
                case R.id.add_device_page_select_ap:
                    page = 1;
                    break;
                case R.id.add_device_page_set_display_name:
                    page = 2;
                    break;
                case R.id.add_device_page_ap_mode_guide:
                    page = 4;
                    break;
                case R.id.add_device_page_wifi_setting_guide:
                    page = 3;
                    break;
                case R.id.add_device_page_count_down:
                    page = 5;
                    break;
				default:
                    break;
                }
                if (page >= 0) {
                    this.activity.pager.setCurrentItem(page, true);
                    // The AP list is requested only once the page-1 fragment has a handler to
                    // receive it; the request goes back through this handler to the worker.
                    if ((this.activity.pager.getCurrentItem() == 1) && (((AddDevice_Step1_Fragment) ((StepPagerAdapter) this.activity.pager.getAdapter()).getItem(1)).getWifiHandler() != null)) {
                        this.activity.uiHandler.obtainMessage(R.id.add_device_direct_get_ap_list).sendToTarget();
                    }
                    if (this.activity.pager.getCurrentItem() == 2) {
                        Handler handler = ((AddDevice_Step2_Fragment) ((StepPagerAdapter) this.activity.pager.getAdapter()).getItem(2)).getResultHandler();
                        if (handler != null) {
                            // A fixed default name is stored when none is set yet, so it is also
                            // what update_setting sends to the device.
                            if (this.activity.displayName == null) {
                                this.activity.displayName = "ACME CAM";
                            }
                            handler.obtainMessage(R.id.add_device_show_display_name, this.activity.displayName).sendToTarget();
                        }
                    }
                }
                break;
            case R.id.add_device_show_spin:
                ProgressBar localProgressBar1 = (ProgressBar)this.activity.findViewById(R.id.spin_progress);
                if (localProgressBar1 == null) {
                    break;
                }
                localProgressBar1.setVisibility(ProgressBar.VISIBLE);
                break;
            case R.id.add_device_update_ap:
                this.activity.workHandler.obtainMessage(R.id.add_device_update_ap, msg.obj).sendToTarget();
                break;
            case R.id.add_device_update_ap_password:
                this.activity.workHandler.obtainMessage(R.id.add_device_update_ap_password, msg.obj).sendToTarget();
            }
            super.handleMessage(msg);
        }
    }
}
