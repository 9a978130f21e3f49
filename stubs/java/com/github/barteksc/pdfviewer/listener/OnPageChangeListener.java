// Stand-in for AndroidPdfViewer 2.8 by barteksc (com.github.barteksc.pdfviewer).
package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for OnPageChangeListener of AndroidPdfViewer 2.8 (barteksc): the stand-in PDFView calls
 * it once after load(), with the default page and the page count.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
