package com.evvilor.gosafelifecam100;

/**
 * Makes the direct connection off the UI thread and stores its result in socketId.
 */
class P2PConnectThread extends Thread {
	final ClientPreviewHandler previewHandler;

	P2PConnectThread(ClientPreviewHandler owner, String threadName) {
		super(threadName);
		previewHandler = owner;
	}

	@Override
	public void run() {
		try {
			if (ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_QUITTING) {
				previewHandler.activity.socketId = WifiClientJNI
						.JNI_P2P_Direct_Connect("192.168.42.1", "12345");
				// Mode is read again after the connect call, because it may have become MODE_QUITTING while
				// connecting.
				if (ClientPreviewActivity.getMode() != ClientPreviewActivity.MODE_QUITTING) {
					// On success message 4 is posted now and work message 8 after 2 seconds; on
					// failure only work message 11 is posted.
					if (previewHandler.activity.socketId >= 0) {
						ClientPreviewActivity.postWorkMessageDelayed(8, 2000L);
						ClientPreviewActivity.postMessage(4);
					} else {
						ClientPreviewActivity.postWorkMessage(11);
					}
				} else {
					// Stopped while connecting: close the socket that was just opened
					WifiClientJNI
							.LOGE(
									(new StringBuilder())
											.append("ClientPreviewActivity.WORK_P2P_DIRECT_START close socket ")
											.append(previewHandler.activity.socketId)
											.toString());
					if (previewHandler.activity.socketId >= 0) {
						WifiClientJNI.JNI_CloseSocket(previewHandler.activity.socketId);
						previewHandler.activity.socketId = -1;
					}
				}
			}
		} catch (Exception exception) {
			WifiClientJNI.LOGE((new StringBuilder())
					.append("Exception JNI_P2P_Direct_Connect : ")
					.append(exception).toString());
		}
	}
}
