/*
 * UI-thread message switch for the main menu: it rebuilds the camera list adapter, toggles between
 * the list, help and about pages, recycles the thumbnails of deleted entries and forwards
 * add-camera requests to the worker handler.
 */
package com.evvilor.gosafelifecam100.ui.mainmenu;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.evvilor.gosafelifecam100.R;

/**
 * Handles main-menu UI messages keyed by view ids. Every message is dropped once the weakly held
 * owner activity is gone.
 */
class MainMenuUiHandler extends WeakHandler
{
    /**
     * A strong reference kept beside the weak one; the guide page and the camera map are reached
     * through it, while views and the adapter go through the weak owner.
     */
    final NewMainMenu_Activity activity;

    MainMenuUiHandler(final NewMainMenu_Activity act, final NewMainMenu_Activity owner)
	{
		super(owner);
		activity = act;
	}
	
	@Override
	public void handleMessage(final Message msg)
	{
		// mActivityRef holds the owner weakly, so a null here means the activity was collected and
		// the message is ignored.
		NewMainMenu_Activity owner = ((NewMainMenu_Activity) mActivityRef.get());
		if (owner != null)
		{
			switch (msg.what)
			{
				case R.id.main_refresh:
				case R.id.main_large_list:
				{
					// The guide page shows only while the camera map is empty.
					if(activity.cameras.size() == 0) {
						// The guide test uses activity.cameras, while the adapter wraps
						// owner.cameraList.
						activity.showGuidePage();
					} else {
						activity.hideGuidePage();
					}
					
					// keep list position
					owner.findViewById(R.id.about_layout).setVisibility(View.INVISIBLE);
					owner.findViewById(R.id.help_layout).setVisibility(View.INVISIBLE);
					// Capture the first visible row and its pixel offset before the adapter is
					// replaced, so setSelectionFromTop puts the scroll back. With no child view
					// the offset is 0.
					int pos = owner.listView.getFirstVisiblePosition();
					View childView = owner.listView.getChildAt(0);
					int top = childView == null ? 0 : childView.getTop();
					// The old adapter is released before it is dropped.
					if(owner.adapter != null) owner.adapter.release();
					owner.adapter = null;
					// The list is refreshed before the new adapter is built so the adapter wraps
					// the updated cameraList.
					owner.refreshCameraList();
					// Refresh and the large list both use the large row layout.
					owner.adapter = new DeviceAdapter(activity, owner.getApplication(), owner.cameraList, R.layout.livecam_device_listview_large);
					if (owner.adapter != null)
					{
						owner.listView.setAdapter(owner.adapter);
						owner.listView.setSelectionFromTop(pos, top);
						owner.adapter.notifyDataSetChanged();
					}
					// The list is made visible last, which undoes a help or about page.
					owner.listView.setVisibility(View.VISIBLE);
				}
					break;
				case R.id.main_small_list:
					// The adapter is swapped without saving the scroll position, so setAdapter
					// brings the list back to the top.
					if(owner.adapter != null) owner.adapter.release();
					owner.adapter = null;
					owner.adapter = new DeviceAdapter(activity, owner.getApplication(), owner.cameraList, R.layout.livecam_device_listview);
					owner.listView.setAdapter(owner.adapter);
					break;
				case R.id.main_add_ipcam:
					// The request and its obj go to the worker handler unchanged.
					NewMainMenu_Activity.workHandler.obtainMessage(R.id.main_add_ipcam,  msg.obj).sendToTarget();
					break;
				case	R.id.main_help_page://show help page
					activity.hideGuidePage();
					// Help and about each hide the guide, the list and the other page; a refresh
					// hides both pages again.
					owner.listView.setVisibility(View.INVISIBLE);
					owner.findViewById(R.id.about_layout).setVisibility(View.INVISIBLE);
					owner.findViewById(R.id.help_layout).setVisibility(View.VISIBLE);
					break;
				case	R.id.main_about_page:
					activity.hideGuidePage();
					owner.listView.setVisibility(View.INVISIBLE);
					owner.findViewById(R.id.help_layout).setVisibility(View.INVISIBLE);
					owner.findViewById(R.id.about_layout).setVisibility(View.VISIBLE);
					break;
				case R.id.main_recycle_bitmap:
				{
					Bitmap old = (Bitmap) msg.obj;
					// The delete listeners post this only after the entry has left the list,
					// behind the refresh message.
					old.recycle();
					// gc is only a hint after the pixels have been freed.
					System.gc();
				}
					break;
				case R.id.main_scan_qr_code:
				{
					// A QR decode is requested only while a camera controller exists.
					if (owner.cameraController != null)
						owner.cameraController.autoFocus(owner.qrDecoder);
				}
					break;
				case R.id.main_tear_down_camera:
					// The camera preview is taken down through the owner.
					owner.hideCameraPreview();
					break;
				default:
					break;
			}
		}
	}
}
