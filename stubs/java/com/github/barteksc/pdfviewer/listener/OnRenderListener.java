// Stand-in for AndroidPdfViewer 2.8 by barteksc (com.github.barteksc.pdfviewer).
package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for OnRenderListener of AndroidPdfViewer 2.8 (barteksc): the stand-in PDFView calls it
 * once after load(), with the page count and the view's own width and height (it renders
 * nothing, so there is no real page size).
 */
public interface OnRenderListener {

    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
