/*
 * Polls the viewer count of the current camera on a background thread, only in mode 0, and reports
 * it to the preview screen. The constructor captures the camera name, password and device address.
 * run passes them to JNI_GetConnectInfo and, once the call returns, compares them with the current
 * statics. The count is posted as preview_show_client_info only if the name, password and mode
 * still match, and while mode 0 holds, another preview_get_client_info request is scheduled.
 */
package com.evvilor.gosafelifecam100;

class ConnectInfoThread extends Thread {

    final ClientPreviewHandler owner;
    String deviceName;
    String devicePassword;
    String deviceId;

    /**
     * Null statics become empty strings, so the equals checks in run never see a null receiver and
     * still notice a camera switch made during the native call.
     */
    ConnectInfoThread(ClientPreviewHandler owner, String threadName) {
        super(threadName);
        this.owner = owner;
        deviceName = ClientPreviewActivity.cameraName == null ? ""
                : ClientPreviewActivity.cameraName.substring(0);
        devicePassword = ClientPreviewActivity.cameraPassword == null ? ""
                : ClientPreviewActivity.cameraPassword.substring(0);
        deviceId = owner.activity.deviceAddress == null ? ""
                : owner.activity.deviceAddress.substring(0);
    }

    @Override
    public void run() {
        try {
            if (ClientPreviewActivity.getMode() == 0) {
                int clientCount = WifiClientJNI.JNI_GetConnectInfo(deviceName,
                        devicePassword, deviceId);
                if (deviceName.equals(ClientPreviewActivity.cameraName)
                        && devicePassword.equals(ClientPreviewActivity.cameraPassword)
                        && ClientPreviewActivity.getMode() == 0) {
                    WifiClientJNI.LOGE("current viewer : " + clientCount);
                    ClientPreviewActivity.postArgsMessage(
                            R.id.preview_show_client_info,
                            clientCount, -1);
                    // Example: a count of -1 is still shown and the next request is scheduled
                    // after 3000, while a count of 2 is shown and the next one follows after 5000.
                    if (clientCount < 0) {
                        ClientPreviewActivity.postWorkMessageDelayed(
                                R.id.preview_get_client_info,
                                3000);
                    } else {
                        ClientPreviewActivity.postWorkMessageDelayed(
                                R.id.preview_get_client_info,
                                5000);
                    }
                } else if (ClientPreviewActivity.getMode() == 0) {
                    // The name or password changed, so the count belongs to the previous camera;
                    // it is dropped and a request is scheduled after 3000.
                    ClientPreviewActivity.postWorkMessageDelayed(
                            R.id.preview_get_client_info,
                            3000);
                }
            }
            // connectInfoThread is cleared under connectInfoLock on both the normal and the exception path.
            synchronized (owner.activity.connectInfoLock) {
                owner.activity.connectInfoThread = null;
            }
        } catch (Exception e) {
            WifiClientJNI.LOGE("Exception R.id.preview_get_client_info : " + e);
            synchronized (owner.activity.connectInfoLock) {
                owner.activity.connectInfoThread = null;
            }
        }
    }
}
