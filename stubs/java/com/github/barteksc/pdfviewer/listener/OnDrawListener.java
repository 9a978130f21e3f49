// Stand-in for AndroidPdfViewer 2.8 by barteksc (com.github.barteksc.pdfviewer).
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

/**
 * Stand-in for OnDrawListener of AndroidPdfViewer 2.8 (barteksc). The stand-in PDFView draws no
 * pages, so it never calls this listener.
 */
public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
