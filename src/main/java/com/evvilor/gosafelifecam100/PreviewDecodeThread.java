/*
 * Looks for a QR code in one camera preview frame on its own thread and reports to the callback's
 * handler. A four-field tab-separated code becomes a CameraEntry; the handler then gets a
 * tear-down message followed by an add message. Any other result queues another scan 300 ms later.
 * An exception is printed and ends the thread with no message, so no rescan is queued in that
 * case.
 */
package com.evvilor.gosafelifecam100;

import android.hardware.Camera;
import android.os.Message;

import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;

class PreviewDecodeThread extends Thread {
    final CameraPreviewCallback callback;
    final Camera camera;
    final byte[] frameData;

    PreviewDecodeThread(final CameraPreviewCallback callback, String threadname, Camera camera, byte[] data) {
        super(threadname);

        this.callback = callback;

        this.camera = camera;
        this.frameData = data;
    }

    @Override
    public void run() {
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = params.getPreviewSize();
            // Only the middle three fifths of the frame is decoded; for 640 by 480 this gives left
            // 128, top 96, width 384 and height 288.
            int t = size.height / 5;
            int l = size.width / 5;
            int w = size.width - size.width / 5 * 2;
            int h = size.height - size.height / 5 * 2;
            String text = QrCodeUtil.decodeQrFrame(frameData, size.width, size.height, l, t, w, h);
            if (text != null) {
                // Limit -1 keeps trailing empty fields, so a code with an empty password still
                // splits into four parts.
                String[] info = text.split("\t", -1);
                if (info.length == 4) {
                    if (callback.handler != null) {
                        CameraEntry entry = new CameraEntry();
                        entry.thumbnail = null;
                        // Both tags map to the same model name; unknown tags are kept as they are.
                        if (info[0].equals("LifeCAM100") || info[0].equals("livecam100"))
                            entry.deviceModel = "LifeCAM 100";
                        else if (info[0].equals("LifeCAM110")) {
                            entry.deviceModel = "LifeCAM 110";
                        } else
                            entry.deviceModel = info[0];

                        entry.displayName = info[1];
                        entry.serialNumber = info[2];
                        entry.onlinePassword = info[3];
                        // An empty password is replaced by a fixed default.
                        if (entry.onlinePassword.length() == 0)
                            entry.onlinePassword = "12345678";

                        // Both messages go to the same queue with no delay, so the tear-down is
                        // handled before the new entry.
                        Message msg = callback.handler.obtainMessage(R.id.main_tear_down_camera);
                        msg.sendToTarget();

                        msg = callback.handler.obtainMessage(R.id.main_add_ipcam, entry);
                        msg.sendToTarget();
                    }
                    // A valid code returns without queueing a rescan, even when there is no
                    // handler.
                    return;
                }
            }

            if (callback.handler != null) {
                // Any result other than a four-field code, including no code at all, is retried
                // after 300 ms.
                Message msg = callback.handler.obtainMessage(R.id.main_scan_qr_code);
                callback.handler.sendMessageDelayed(msg, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
