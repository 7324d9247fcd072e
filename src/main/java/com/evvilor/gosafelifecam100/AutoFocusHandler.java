/*
 * Camera autofocus callback that logs whether focus succeeded and then, only while the main menu
 * activity reports a camera controller, registers a one-shot preview callback so the next preview
 * frame is passed to the frame callback built with the same handler.
 */
package com.evvilor.gosafelifecam100;

import android.hardware.Camera;
import android.os.Handler;

import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

public class AutoFocusHandler implements Camera.AutoFocusCallback {
  private CameraPreviewCallback frameCallback = null;
  private Handler handler = null;
  
  public AutoFocusHandler()
  {
    frameCallback = new CameraPreviewCallback();
  }
  
  public AutoFocusHandler(Handler handler) {
    this.handler = handler;
    frameCallback = new CameraPreviewCallback(handler);
  }

  @Override
  public void onAutoFocus(boolean success, Camera camera) {
	  if(success)
  	{
  		WifiClientJNI.LOGE("focus succeed");
  		
  	}
  	else
  	{
  		WifiClientJNI.LOGE("focus failed");
  	}
    if(NewMainMenu_Activity.getCameraController()!=null)
      camera.setOneShotPreviewCallback(frameCallback);
  }

}
