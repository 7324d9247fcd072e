/*
 * Background thread that starts native speaker output while in mode 0 and decides whether to keep
 * the returned handle. The constructor records the camera name, password and device address, with
 * null stored as an empty string. run() compares the recorded name and password with the statics
 * after the native call returns.
 */
package com.evvilor.gosafelifecam100;

// Opens the speaker PCM stream; the handle is kept only if the camera is still the same one.
class SpeakerStartThread extends Thread {
    final AudioCommandHandler owner;
    String cameraName;
    String cameraPassword;
    String deviceAddress;

    SpeakerStartThread(AudioCommandHandler handler, String name) {
        super(name);
        owner = handler;
        cameraName = ClientPreviewActivity.cameraName == null ? "" : ClientPreviewActivity.cameraName.substring(0);
        cameraPassword = ClientPreviewActivity.cameraPassword == null ? "" : ClientPreviewActivity.cameraPassword.substring(0);
        deviceAddress = owner.activity.deviceAddress == null ? "" : owner.activity.deviceAddress.substring(0);
    }

    @Override
    public void run() {
        try {
            if (ClientPreviewActivity.getMode() != 0) {
                return;
            }
            int handle = WifiClientJNI.JNI_SpeakerPCM_Start(cameraName, cameraPassword, deviceAddress);
            // speakerStartThread is cleared as soon as the native call returns, whatever the
            // result.
            owner.activity.speakerStartThread = null;
            if (handle >= 0) {
                // A null static name compared with the recorded empty string fails, so the handle
                // is stopped rather than kept.
                if (cameraName.equals(ClientPreviewActivity.cameraName) && cameraPassword.equals(ClientPreviewActivity.cameraPassword) && ClientPreviewActivity.getMode() == 0) {
                    owner.activity.speakerHandle = handle;
                    ClientPreviewActivity.postMessage(2);
                } else {
                    WifiClientJNI.JNI_SpeakerPCM_Stop(handle);
                }
            } else if (ClientPreviewActivity.getMode() == 0) {
                // A failed start while still in mode 0 posts code 0 after 1500 ms.
                ClientPreviewActivity.postMessageDelayed(0, 1500L);
            }
        } catch (Exception e) {
            WifiClientJNI.LOGE("Exception JNI_SpeakerPCM_Start : " + e);
        }
    }
}
