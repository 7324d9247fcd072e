/*
 * Camera preview callback that hands each frame to a new PreviewDecodeThread for QR decoding; any
 * result goes to the optional handler.
 */
package com.evvilor.gosafelifecam100;

import android.hardware.Camera;
import android.os.Handler;

public class CameraPreviewCallback implements Camera.PreviewCallback {
    Handler handler = null;

    CameraPreviewCallback(Handler handler) {
        this.handler = handler;
    }

    CameraPreviewCallback() {

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        WifiClientJNI.LOGE("onPreviewFrame ");
        // Each frame gets its own thread, so decoding stays off the camera callback.
        new PreviewDecodeThread(this, "onPreviewFrame", camera, data).start();
    }
}
