/*
 * Draws a scanning overlay on top of a camera view. A red horizontal line is drawn at mid height.
 * Four half-transparent black rectangles then dim everything outside a central window that is
 * inset by one fifth of the view on every side.
 */
package com.evvilor.gosafelifecam100;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LiveCameraCodeFinderView extends View {	
    public LiveCameraCodeFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int width = canvas.getWidth();
        final int height = canvas.getHeight();
        
        // Draw a red "laser scanner" line through the middle to show
        // decoding is active
        final Paint laserPaint = new Paint();
        laserPaint.setColor(Color.RED);
        // The line is inset by a fifth of the width at each end, so a 1000-pixel-wide view gets a
        // line from x=200 to x=800. At y=height/2 it lies inside the window the shading leaves
        // clear, so the bands drawn after it never cover it.
        canvas.drawLine(width / 5, height / 2, width - width / 5, height / 2, laserPaint);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // An alpha of 128 out of 255 makes each band about half transparent, so the camera image
        // stays visible behind it.
        paint.setAlpha(128);
        // 위쪽 검은색
        canvas.drawRect(0.0f, 0.0f, width, height / 5, paint);
        // 왼쪽 검은색
        canvas.drawRect(0.0f, height / 5, width / 5, height, paint);
        // 오른쪽 검은색
        canvas.drawRect(width - width / 5, height / 5, width, height, paint);
        // 아래쪽 검은색
        canvas.drawRect(width / 5, height - height / 5, width - width / 5, height, paint);
    }
}
