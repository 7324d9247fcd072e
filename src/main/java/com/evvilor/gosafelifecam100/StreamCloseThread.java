/*
 * Closes the running audio and video stream on a thread at urgent-display priority. It closes the
 * native stream, clears the subtitle, stops and drops the audio player, pauses the video view and
 * calls the native finish functions. It then sends a thumbnail under the camera name captured at
 * construction if that still matches the current camera, otherwise with null, and clears
 * streamCloseThread.
 */
package com.evvilor.gosafelifecam100;

import android.os.Process;

class StreamCloseThread extends Thread {

    final ClientPreviewHandler owner;
    String deviceName;

    StreamCloseThread(ClientPreviewHandler owner, String threadName) {
        super(threadName);
        this.owner = owner;
        deviceName = ClientPreviewActivity.cameraName == null ? ""
                : ClientPreviewActivity.cameraName.substring(0);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        WifiClientJNI.JNI_AVCloseStream();
        WifiClientJNI.AvSubtitleCallback("");
        if (owner.activity.audioPlayer != null) {
            owner.activity.audioPlayer.stopThreads();
            owner.activity.audioPlayer = null;
        }
        owner.activity.videoView.pauseAndWait(true);
        WifiClientJNI.JNI_AVFinish();
        WifiClientJNI.JNI_AVFinishDisplay(owner.activity.videoView.frameBitmap);
        if (deviceName.equals(ClientPreviewActivity.cameraName)) {
            owner.activity.videoView.sendThumbnail(deviceName);
        } else {
            owner.activity.videoView.sendThumbnail(null);
        }
        ClientPreviewActivity.streamCloseThread = null;
    }
}
