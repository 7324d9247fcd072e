/*
 * One-shot global layout listener: on the first layout pass it unregisters itself from the panel
 * layout's observer and does nothing else.
 */
package com.evvilor.gosafelifecam100;

import android.view.ViewTreeObserver;

class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final ClientPreviewActivity activity;

  PreviewLayoutListener(
      final ClientPreviewActivity activity) {
    this.activity = activity;
  }

  public void onGlobalLayout() {
    this.activity.panelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
  }
}
