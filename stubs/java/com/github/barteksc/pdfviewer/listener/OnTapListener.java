// Stand-in for AndroidPdfViewer 2.8 by barteksc (com.github.barteksc.pdfviewer).
package com.github.barteksc.pdfviewer.listener;

import android.view.MotionEvent;

/**
 * Stand-in for OnTapListener of AndroidPdfViewer 2.8 (barteksc). The stand-in PDFView handles no
 * touches, so it never calls this listener.
 */
public interface OnTapListener {

    boolean onTap(MotionEvent e);
}
