package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows the camera preview and takes over the controller it is given: the controller is released
 * when the surface is destroyed.
 */
public class Livecam_CameraPreview extends SurfaceView implements SurfaceHolder.Callback {


    private SurfaceHolder		holder;
    private CameraController			cameraController;

    private Camera.AutoFocusCallback	autoFocusCallback = null;


    public Livecam_CameraPreview(Context context, CameraController cameraController, Camera.AutoFocusCallback autoFocusCallback) {
        super(context);

        this.cameraController = cameraController;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder	= getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


        this.autoFocusCallback	= autoFocusCallback;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // empty.
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Changes can arrive after surfaceDestroyed has nulled the controller, and then there is
        // no preview to restart.
        if (this.holder.getSurface() == null || cameraController == null) {
            // preview surface does not exist.
            return ;
        }


        // Stop preview before making changes.
        cameraController.stopPreview();


        // Attach the preview to this surface
        cameraController.setPreviewDisplay(this.holder);


        // Important: Call startPreview() to start updating the preview
        // surface.
        cameraController.startPreview();

        if (autoFocusCallback != null) {
            // Autofocus is requested only after startPreview, and again on every surface change.
            cameraController.autoFocus(autoFocusCallback);
        }
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        if (cameraController != null) {
            cameraController.stopPreview();
            cameraController.release();
            // Nulling makes later surfaceChanged calls and a second destroy do nothing, so release
            // runs at most once.
            cameraController = null;
        }
    }
}
