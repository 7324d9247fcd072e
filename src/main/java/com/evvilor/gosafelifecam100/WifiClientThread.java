/*
 * Runs jni.doThreadProc on its own thread; any Exception it throws is printed and ends the thread,
 * while an Error still propagates.
 */
package com.evvilor.gosafelifecam100;

class WifiClientThread
        extends Thread {
    WifiClientThread(WifiClientJNI wifiClient) {
        this.jni = wifiClient;
    }

    @Override
    public void run() {
        try {
            this.jni.doThreadProc();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    final WifiClientJNI jni;
}
