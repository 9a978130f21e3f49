// Stand-in for AndroidPdfViewer 2.8 by barteksc (com.github.barteksc.pdfviewer).
package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for OnPageErrorListener of AndroidPdfViewer 2.8 (barteksc): the stand-in PDFView calls
 * it, with page 0, when load() cannot read the document or find its pages.
 */
public interface OnPageErrorListener {

    void onPageError(int page, Throwable t);
}
