/*
 * Shows video frames from the native layer on a SurfaceView, letterboxed and centred. One
 * background thread runs run() until stopped. While paused it idles. Otherwise it polls
 * JNI_AVGetVideoFrame and, on each ready frame, draws frameBitmap into videoRect with black bars,
 * sends a one-time first-frame notice to ClientPreviewActivity, and copies the frame to any
 * pending snapshot handler. ensureBitmap must allocate frameBitmap, with computeLayout sizing it
 * from the native video size and the view size, before anything is drawn. sendThumbnail posts a
 * quarter-size copy and frees the bitmap. The volatile flags shared with the UI thread coordinate
 * pausing, stopping and surface availability.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evvilor.gosafelifecam100.ui.mainmenu.CameraEntry;
import com.evvilor.gosafelifecam100.ui.mainmenu.NewMainMenu_Activity;

public class Livecam_VideoSurfaceView extends SurfaceView
        implements SurfaceHolder.Callback, Runnable {
    // Below members are accessed BOTH from UI and background threads
    public volatile Bitmap frameBitmap = null;
    private final Paint paint = new Paint();
    private Thread videoThread = null;
    private SurfaceHolder	holder	= null;

    /**
     * offsetX, offsetY, right and bottom are the bounds of videoRect in view pixels, and
     * videoWidth and videoHeight hold the native frame size. computeLayout sets all six and
     * sendThumbnail zeroes them.
     */
    private int offsetX;
    private int offsetY;
    private int videoWidth;
    private int videoHeight;
    private int right;
    private int bottom;

    private int cropX = 0;
    private int cropY = 0;
    private String label = "";

    /**
     * The render thread sets this true while it is actively fetching frames and false on each
     * paused pass; pauseAndWait polls it to know when fetching has stopped.
     */
    private volatile boolean frameReceiving = false;
    /**
     * Starts true, so the render thread idles until pauseAndWait(false) is called.
     */
    private volatile boolean paused = true;
    private volatile boolean firstFrameReceived = false;
    /**
     * One-shot request. run copies the next drawn frame to this handler and then sets it back to
     * null.
     */
    private volatile Handler snapshotHandler = null;

    private volatile boolean surfaceReady = false;
    /**
     * Ends the render loop and makes start and pauseAndWait return at once. This class never
     * clears it, so a stopped view cannot be restarted.
     */
    private volatile boolean stopped = false;
    /**
     * pauseAndWait does nothing while this is null. resetState creates it and stop clears it.
     */
    Object lock = null;

    /**
     * These stay null until the first computeLayout, and the render loop skips drawing while all
     * of them are null.
     */
    private RectF videoRect = null;
    private RectF leftBar = null;
    private RectF rightBar = null;
    private RectF topBar = null;
    private RectF bottomBar = null;

    public Livecam_VideoSurfaceView(Context context) {
        super(context);

        WifiClientJNI.LOGI("SimpleVideoSurfaceView");

        holder = getHolder();
        // RGB_565 matches the config used for frameBitmap. Filtering smooths the bitmap when it is
        // scaled into videoRect, and the black colour is used for the bars.
        holder.setFormat(PixelFormat.RGB_565);
        holder.addCallback(this);

        paint.setDither(false);
        paint.setAntiAlias(false);
        paint.setFilterBitmap(true);
        paint.setColor(Color.BLACK);

        resetState();
    }

    /**
     * The layout-inflated path leaves the surface format and paint options at their defaults.
     */
    public Livecam_VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        holder = getHolder();
        holder.addCallback(this);

        resetState();
    }


    /**
     * Blocks the calling thread. Unpausing returns at once. Pausing waits in 100 ms steps, at most
     * 10 times (about one second), for the render thread to clear frameReceiving on its next idle
     * pass. After that it only logs and returns.
     */
    public void pauseAndWait(boolean pause) {
        if (stopped) {
            return;
        }

        if (lock == null) {
            return;
        }

        synchronized (lock) {
            paused = pause;
            if (!pause) {
                return;
            }
            int i = 0;
            while (frameReceiving && (i < 10)) {
                WifiClientJNI.LOGI("surface waiting video stop ... ");
                SystemClock.sleep(100);
                i++;
            }

            if (i >= 10) {
                WifiClientJNI.LOGI("surface waiting video stop count >= 10 ");
            }
        }
    }


    public void resetState() {
        offsetY = 0;
        offsetX = 0;

        cropX= 0;
        cropY= 0;

        lock = new Object();
    }

    /**
     * Pausing first lets the render thread reach its idle branch before stopped ends the loop.
     */
    public void stop() {
        pauseAndWait(true);
        stopped = true;
        lock = null;
    }

    public void ensureBitmap() {
        // An existing bitmap is reused even if the video size has changed. Only sendThumbnail
        // clears it, so the next call recomputes the layout.
        if (frameBitmap == null) {
            computeLayout();

            WifiClientJNI.LOGI("Bitmap.createBitmap " + videoWidth + " x " + videoHeight);

            if (videoHeight == 0) {
                WifiClientJNI.LOGI("mDisplayHeight == 0, change to 1 at least ");
                WifiClientJNI.LOGI("mDisplayHeight == 0, change to 1 at least ");
                WifiClientJNI.LOGI("mDisplayHeight == 0, change to 1 at least ");
                WifiClientJNI.LOGI("mDisplayHeight == 0, change to 1 at least ");
                // Bitmap.createBitmap rejects zero dimensions, so each size is clamped to 1. A
                // 1280x720 stream gives a 1280x720 RGB_565 bitmap at 2 bytes per pixel.
                videoHeight = 1;
            }

            if (videoWidth == 0) {
                WifiClientJNI.LOGI("mDisplayWidth == 0, change to 1 at least ");
                WifiClientJNI.LOGI("mDisplayWidth == 0, change to 1 at least ");
                WifiClientJNI.LOGI("mDisplayWidth == 0, change to 1 at least ");
                WifiClientJNI.LOGI("mDisplayWidth == 0, change to 1 at least ");
                videoWidth = 1;
            }


            frameBitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config.RGB_565);
        }
    }

    public void sendThumbnail(String serialNumber) {
        if (frameBitmap != null) {
            if (serialNumber != null) {
                if (firstFrameReceived) {
                    // Requiring more than 4 pixels per side keeps the quarter-size thumbnail at
                    // least 1 pixel wide and tall. For example, 1280x720 becomes 320x180, posted
                    // as a CameraEntry on the main menu work handler.
                    if (frameBitmap.getWidth() > 4 && frameBitmap.getHeight() > 4)  {
                        Handler workHandler = NewMainMenu_Activity.getWorkHandler();
                        if (workHandler != null) {
                            CameraEntry entry = new CameraEntry();
                            entry.serialNumber = serialNumber;
                            int SCALE = 4;
                            entry.thumbnail = Bitmap.createScaledBitmap(frameBitmap,
                                    frameBitmap.getWidth() / SCALE,
                                    frameBitmap.getHeight() / SCALE, true);
                            workHandler.obtainMessage(R.id.main_update_thumbnail, entry).sendToTarget();

                        }

                    }
                }
            }

            // Reset the state
            offsetX = 0;
            offsetY = 0;
            videoWidth = 0;
            videoHeight = 0;
            right = 0;
            bottom = 0;
            offsetX = 0;
            offsetY = 0;

            // Cleanup runs whether or not a thumbnail was posted. The rects are kept, but with
            // frameBitmap null the render loop draws nothing until ensureBitmap runs again.
            frameBitmap.recycle();
            frameBitmap = null;

            System.gc();
        }

    }

    /**
     * Only one render thread is created; firstFrameReceived is reset so the first-frame notice is sent
     * again.
     */
    public void start() {
        if (stopped) {
            return;
        }

        firstFrameReceived = false;
        // Only one thread is created; later calls just reset the first-frame flag.
        if (videoThread == null) {
            videoThread = new Thread(this, "video_run");
            videoThread.start();
        }
    }


    /* MUST RUN IN BACKGROUND THREAD */
    @Override
    public void run() {

        double wastedTime = System.currentTimeMillis() - 1000;
        double startTime = System.currentTimeMillis();
        while (stopped == false) {
            if (paused)		{
                frameReceiving = false;
                // While paused the loop polls every 100 ms and never touches the native frame
                // source.
                SystemClock.sleep(100);
                continue;
            }

            frameReceiving = true;

            //
            // Get a frame to display
            //
            int result = WifiClientJNI.JNI_AVGetVideoFrame();
            if (result != 1) {
                // Any result other than 1 is treated as no new frame, and the loop retries after
                // 10 ms.
                SystemClock.sleep(10);
                continue;
            }

            double endTime = System.currentTimeMillis();

            //
            // Notify the preview activity once the first frame has arrived
            //
            if (firstFrameReceived == false) {
                if (getContext() instanceof ClientPreviewActivity) {
                    ClientPreviewActivity activity = (ClientPreviewActivity) getContext();
                    // The notice goes only to a ClientPreviewActivity host in mode 0 or 2, as two
                    // messages: preview_snapshot_ready, then what 1. The flag is set in every
                    // case, so this is checked once per start.
                    if (ClientPreviewActivity.getMode() == 0 || ClientPreviewActivity.getMode() == 2) {
                        activity.callbackHandler.sendEmptyMessage(R.id.preview_snapshot_ready);
                        activity.callbackHandler.sendEmptyMessage(1);
                    }
                }
                firstFrameReceived = true;
            }

            //
            // If we have a bitmap, try to draw it on the surface
            //
            if (frameBitmap != null &&
                    (leftBar != null || rightBar != null || topBar != null ||
                            bottomBar != null || videoRect != null) && holder != null && holder.getSurface().isValid()) {
                // lockCanvas can return null while the surface is unavailable; in that case the
                // loop backs off 10 ms.
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    if (frameBitmap != null) {
                        if (leftBar != null)		canvas.drawRect(leftBar, paint);
                        if (rightBar != null)		canvas.drawRect(rightBar, paint);
                        if (topBar != null)			canvas.drawRect(topBar, paint);
                        if (bottomBar != null)		canvas.drawRect(bottomBar, paint);
                        // A null source rect draws the whole bitmap scaled into videoRect; the
                        // bars fill the rest of the view in black.
                        if (videoRect != null)		canvas.drawBitmap(frameBitmap, null, videoRect, paint);
                    }

                    // The canvas is posted only while the surface is live; otherwise only an error
                    // is logged.
                    if (surfaceReady)	{
                        if ((holder != null) && (canvas != null))
                            holder.unlockCanvasAndPost(canvas);
                        else
                            WifiClientJNI.LOGE("!!!!!!!!!!!!!!!!!!!!!! 000 surface not unlock !!!!!!!!!!!!!!!!1 ");
                    }
                    else{
                        WifiClientJNI.LOGE("!!!!!!!!!!!!!!!!!!!!!! 111 surface not unlock !!!!!!!!!!!!!!!!1 ");
                    }

                } else {
                    SystemClock.sleep(10);
                }
            }
            //
            // Snapshot support
            //
            if (snapshotHandler != null) {
                if (frameBitmap != null) {
                    // The mutable copy gives the receiver its own bitmap, which stays valid after
                    // sendThumbnail recycles frameBitmap. If no bitmap exists, the request is
                    // dropped without a message.
                    Bitmap currFrame = frameBitmap.copy(frameBitmap.getConfig(), true);
                    snapshotHandler.obtainMessage(R.id.preview_snapshot, currFrame).sendToTarget();
                }
                snapshotHandler = null;
            }
        }

        WifiClientJNI.LOGI("surface run finished ");
        // Reached only after stop sets stopped.
        videoThread = null;
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder,int format, int width, int height) {
        WifiClientJNI.LOGI("surfaceChanged " + width + ":" + height + ":" + format);

        // Without a bitmap there is nothing to lay out yet; ensureBitmap runs computeLayout when
        // it allocates one.
        if (frameBitmap != null) {
            computeLayout();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Frames are drawn only through lockCanvas in the render thread, never through onDraw.
        setWillNotDraw(true);
        surfaceReady = true;
        WifiClientJNI.LOGI("surfaceCreated");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing surfaceReady stops run from posting. After stop, dropping the holder makes
        // run's holder check skip drawing.
        surfaceReady = false;

        if (stopped)	{
            if (holder != null)
                holder.removeCallback(this);
            holder = null;
        }

        WifiClientJNI.LOGI("surfaceDestroyed");
    }


    /**
     * Sets a Handler to receive a copy of the next frame Bitmap in
     * Message.obj.
     *
     * @param handler
     */
    public void setSnapshotHandler(Handler handler) {
        // Only consumed on a pass where a frame was fetched, so nothing is sent while paused or
        // before frames arrive.
        this.snapshotHandler = handler;
    }

    /**
     * Fits the native frame into the view at the largest size that keeps its aspect ratio, then
     * centres it. For example, a 1080x1920 view with 1280x720 video gives sW=0.84375 and a scaled
     * height of 607.5, which fits. So right=1080 and bottom=608, then offsetY=(1920-608)/2=656.
     * videoRect is (0,656,1080,1264), and the side bars have zero width.
     */
    private void computeLayout() {
        final int displayW   = WifiClientJNI.JNI_AVGetVideoWidth();
        final int displayH   = WifiClientJNI.JNI_AVGetVideoHeight ();

        final int W = getWidth(); // view width
        final int H = getHeight(); // view height

        WifiClientJNI.LOGE("viewWidth = " + W + ", viewHeight = " + H);
        WifiClientJNI.LOGE("videoWidth = " + displayW + ", videoHeight = " + displayH);

        offsetX = 0;
        offsetY = 0;

        videoWidth = displayW;
        videoHeight = displayH;

        //
        // Scale the frame to the largest rectangle that fits in the
        // view while keeping its aspect ratio, and offset the drawing
        // so that the image is centered.
        //
        final float sW = ((float) W) / videoWidth;
        // If scaling by width makes the frame too tall, scale by height instead. For example,
        // 640x480 video in a 1920x1080 view gives sW=3 and a height of 1440>1080. So sH=2.25,
        // right=1440 and offsetX=240.
        if (videoHeight * sW > H) {
            final float sH = ((float) H) / videoHeight;
            if (videoWidth * sH > W) {
            }
            right = (int)(sH * videoWidth + 0.5f);
            bottom = H;
        } else {
            right = W;
            bottom = (int)(sW * videoHeight + 0.5f);
        }

        offsetX = (W - right)/2;
        right += offsetX;
        offsetY = (H - bottom)/2;
        bottom += offsetY;

        // Pre-Compute the rectangles
        videoRect	= new RectF(offsetX, offsetY, right, bottom);
        // The four bars cover whatever videoRect leaves uncovered; on an axis where the video
        // fills the view, the bars along it have zero size.
        leftBar		= new RectF(0, 0, offsetX, H);
        rightBar	= new RectF(right, 0, W, H);
        topBar		= new RectF(offsetX, 0, right, offsetY);
        bottomBar	= new RectF(offsetX, bottom, right, H);
    }
}
