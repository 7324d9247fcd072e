/*
 * Wraps the legacy android.hardware.Camera. openCamera releases any camera this object holds,
 * opens the first back-facing one, and sets its preview size and focus mode; the preview helpers
 * then pass calls through to it. The camera field is the shared state, and every method checks it
 * for null, so calls made before openCamera or after release do nothing. autoFocus relies on the
 * support flags that configureParameters records, so it only switches to modes the device
 * reported.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.Collection;

public class CameraController {

  private Camera camera = null;
  private Context context = null;
	private boolean continuousFocusSupported 	= false;
	private boolean autoFocusSupported 				= false;
  /**
   * Counts autoFocus calls; its parity picks the focus mode for the next call.
   */
  private int  focusCounter					= 0;

  public CameraController(Context ctx)
  {
    context = ctx;
  }
  
  /**
   * Returns the opened camera id, or -1 when the device lacks the camera feature, has no
   * back-facing camera, or Camera.open returns null.
   */
  public int openCamera()
  {
    int cameraId;
    if(hasCamera())
    {
      // Releases the handle this object already holds before opening again, so a second openCamera
      // does not collide with its own earlier open.
      if(camera != null)
        camera.release();
      cameraId = findCameraId(Camera.CameraInfo.CAMERA_FACING_BACK);
      if(cameraId < 0)
        return cameraId;
      camera = Camera.open(cameraId);
      if(camera != null)
      {
        configureParameters();
      }
      else
      {
        cameraId = -1;
      }
    }
    else
    {
      cameraId = -1;
    }
    return cameraId;
  }

  /**
   * Scans the camera indices in order and returns the first whose facing matches, or -1 when none
   * does, including when the device reports zero cameras.
   */
  private int findCameraId(int facing)
  {
    for (int i = 0, cnt = Camera.getNumberOfCameras(); i < cnt; i++)
    {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(i, info);
      if(info.facing == facing)
        return i;
    }
    return -1;
  }
  
  private void configureParameters()
  {
    // bestDiff starts at Integer.MAX_VALUE, so the first size within the range always becomes the
    // candidate.
    int bestDiff = Integer.MAX_VALUE;
    Point bestPoint = null;
    
    if(camera != null)
    {
      Camera.Parameters parameters = camera.getParameters();
      Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Only the product of width and height is compared, so screen orientation does not affect
      // the choice.
      int screenSize = display.getWidth() * display.getHeight();
      
      // pick the preview size (between 640x480 and 1920x1080) closest to the screen area
      for (Camera.Size previewSize : parameters.getSupportedPreviewSizes()) {
        int size = previewSize.height * previewSize.width;
        // The range is by area, from 640*480 = 307200 to 1920*1080 = 2073600, so a 720x480 size
        // (345600) qualifies even though its shape differs.
        if(size >= 640*480 && size <= 1920*1080)
        {
          // Example: on a 1280x720 screen (921600), a 1280x720 size gives diff 0 and stops the
          // search, while a 960x720 size (691200) would give 230400.
          int diff = Math.abs(screenSize - previewSize.width * previewSize.height);
          if(diff == 0)
          {
            bestPoint = new Point(previewSize.width, previewSize.height);
            break;            
          }
          if(diff < bestDiff)
          {
            bestPoint = new Point(previewSize.width, previewSize.height);
            bestDiff  = diff;
          }
        }
      }
      
      // When no supported size falls in the range, the camera keeps its default preview size.
      if(bestPoint!=null)
      {
        parameters.setPreviewSize(bestPoint.x, bestPoint.y);
      }
      
			// The support flags are stored for autoFocus. The applied mode prefers
			// continuous-picture, then auto, then macro.
			Collection<String> focusModes = parameters.getSupportedFocusModes();
    	// The flags are set only from the reported list, so a device that reports no focus modes
    	// leaves both false and autoFocus never changes the mode.
    	if(focusModes!=null)
    	{
    		if(focusModes.contains("continuous-picture"))
    			continuousFocusSupported	= true;
    		if(focusModes.contains("auto"))
    			autoFocusSupported 				= true;
    		
			  if (focusModes.contains("continuous-picture")) {
			    parameters.setFocusMode("continuous-picture");
			  } else if (focusModes.contains("auto")) {
			    parameters.setFocusMode("auto");
				} else if (focusModes.contains("macro")) {
				  parameters.setFocusMode("macro");
				}
    	}
    	    	    	
      // Applies the preview size and the focus mode together in a single setParameters call.
      camera.setParameters(parameters);
    }
    
  }

  private boolean hasCamera() {
    return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
  }

  void stopPreview()
  {
    if(camera != null)
    {
      camera.stopPreview();
    }
  }
  
  /**
   * Any exception from setPreviewDisplay is caught and dropped, so the caller gets no sign that
   * binding the surface failed.
   */
  void setPreviewDisplay(SurfaceHolder holder)
  {
    if(camera != null)
    {
		  try {
		  camera.setPreviewDisplay(holder);
		  } catch(Exception e)
		  {
		  }
    }
  }
  
  void startPreview()
  {
    if(camera != null)
    {
      camera.startPreview();
    }
  }

  /**
   * Sets the field to null after releasing, so later calls do nothing and openCamera does not
   * release the same handle twice.
   */
  public void release()
  {
    if(camera != null)
    {
      camera.release();
      camera = null;
    }
  }
  
  
  // alternates between continuous and auto focus mode on each call
  public void autoFocus(Camera.AutoFocusCallback action)
  {
    if(camera != null)
    {
			try {
				// Stops any focus run still in progress before the parameters change; a failure
				// here is only logged, and the mode switch still happens.
				camera.cancelAutoFocus();
			}catch(Exception e)
			{

				WifiClientJNI.LOGE("[Exception] cancelAutoFocus()");
			}
      Camera.Parameters params = camera.getParameters();
	    // Even counts request continuous-picture and odd counts request auto: calls 0, 2 and 4 use
	    // continuous, calls 1 and 3 use auto. An unsupported mode leaves whatever mode the
	    // parameters already held.
	    if(focusCounter%2 == 0) {
				if (continuousFocusSupported) {
					params.setFocusMode("continuous-picture");
				}
	    }
	    else {
				if (autoFocusSupported) {
					params.setFocusMode("auto");
				}
	    }
      camera.setParameters(params);
	    // Incremented even when no mode changed, so the alternation follows the number of calls.
	    focusCounter++;

			try {
				// The callback receives the focus result; an exception from autoFocus is logged
				// and otherwise dropped.
				camera.autoFocus(action);
			}catch(Exception e)
			{
				WifiClientJNI.LOGE("[Exception] autoFocus(cb)");
			}

    }
  }
}
