/*
 * Starts a P2P session to the current camera on a background thread while in mode 0. The
 * constructor captures the name, password and address. run increments p2pAttemptId, calls
 * JNI_P2P_Start, and checks whether the camera and mode are unchanged. If they are, it schedules
 * follow-up messages based on the returned socket. If not, it closes any socket that opened.
 * p2pStartThread is cleared right after the native call and again at the end of run.
 */
package com.evvilor.gosafelifecam100;

/**
 * Opens a P2P session and stores the socket id in socketId, where a negative value means no
 * socket.
 */
class P2pStartThread extends Thread {

    final ClientPreviewHandler owner;
    String deviceName;
    String devicePassword;
    String deviceId;

    /**
     * Null statics become empty strings, so the equals checks after the native call never see a
     * null receiver.
     */
    P2pStartThread(ClientPreviewHandler owner, String threadName) {
        super(threadName);
        this.owner = owner;
        this.deviceName = ClientPreviewActivity.cameraName == null ? ""
                : ClientPreviewActivity.cameraName.substring(0);
        this.devicePassword = ClientPreviewActivity.cameraPassword == null ? ""
                : ClientPreviewActivity.cameraPassword.substring(0);
        this.deviceId = owner.activity.deviceAddress == null ? ""
                : owner.activity.deviceAddress.substring(0);
    }

    @Override
    public void run() {
        try {
            if (ClientPreviewActivity.getMode() == 0) {
                // Incremented before the native call; the value current afterwards is passed as
                // the first argument of work message 8.
                ClientPreviewActivity.p2pAttemptId++;
                owner.activity.socketId = WifiClientJNI.JNI_P2P_Start(deviceName,
                        devicePassword, deviceId);
                owner.activity.p2pStartThread = null;
                if (deviceName.equals(ClientPreviewActivity.cameraName)
                        && devicePassword.equals(ClientPreviewActivity.cameraPassword)
                        && ClientPreviewActivity.getMode() == 0) {
                    // Example: socketId 3 schedules work message 8 with p2pAttemptId after 2000
                    // and posts message 4 at once; socketId -1 only schedules work message 4 after
                    // 1500.
                    if (owner.activity.socketId >= 0) {
                        ClientPreviewActivity.postWorkArgsMessageDelayed(
                                8,
                                ClientPreviewActivity.p2pAttemptId, -1, 2000);
                        ClientPreviewActivity.postMessage(4);
                    } else {
                        ClientPreviewActivity.postWorkMessageDelayed(4,
                                1500);
                    }
                } else {
                    // The camera or mode changed during the call, so a socket that did open is
                    // closed and socketId is reset to -1.
                    if (!deviceName.equals(ClientPreviewActivity.cameraName)
                            || !devicePassword.equals(ClientPreviewActivity.cameraPassword)) {
                        WifiClientJNI.LOGE("p2p passwd & name not equal ");
                    }
                    WifiClientJNI.LOGE("ClientPreviewActivity.WORK_P2P_START close socket "
                            + owner.activity.socketId);
                    if (owner.activity.socketId >= 0) {
                        WifiClientJNI.JNI_CloseSocket(owner.activity.socketId);
                        owner.activity.socketId = -1;
                    }
                }
            }
        } catch (Exception e) {
            WifiClientJNI.LOGE("Exception JNI_P2P_Start : " + e);
        }
        // Runs after the try, including after a caught exception, so the field does not keep
        // pointing at a finished thread.
        owner.activity.p2pStartThread = null;
    }
}
