// Stand-in for AndroidPdfViewer 2.8 by barteksc (com.github.barteksc.pdfviewer).
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stand-in for PDFView of AndroidPdfViewer 2.8 (barteksc), whose 2.x API the app is written for;
 * the served 3.x fork changed those calls and renders with native pdfium. This is an empty View:
 * it renders no page, handles no touch, and takes password, swipe, double-tap, annotation, colour
 * and draw/tap listener settings without using them. load() reads the file or asset, counts its
 * page objects ("/Type /Page", also inside Flate-compressed object streams; Android's PdfRenderer
 * does not work under Robolectric), and then, on the main looper, calls onPageChange with the
 * default page and the count and onRender with the count; when the bytes are not a PDF or no page
 * is found it calls onPageError with page 0 instead.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern OBJECT_STREAM = Pattern.compile("/Type\\s*/ObjStm(?![A-Za-z])");

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(null, assetName);
    }

    /** Does nothing: no page is drawn, so there is no zoom to fit. */
    public void fitToWidth() {
    }

    /** Settings for one document, ending with load(). */
    public class Configurator {

        private final File file;
        private final String assetName;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;
        private OnRenderListener onRenderListener;

        private Configurator(File file, String assetName) {
            this.file = file;
            this.assetName = assetName;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            return this;
        }

        public Configurator onDrawAll(OnDrawListener onDrawListener) {
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator invalidPageColor(int invalidPageColor) {
            return this;
        }

        /** Reads the document, counts its pages and reports to the listeners on the main looper. */
        public void load() {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            try {
                final int pageCount = countPages(readAll());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPageChangeListener != null) {
                            onPageChangeListener.onPageChanged(defaultPage, pageCount);
                        }
                        if (onRenderListener != null) {
                            onRenderListener.onInitiallyRendered(pageCount, getWidth(), getHeight());
                        }
                    }
                });
            } catch (final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onPageErrorListener != null) {
                            onPageErrorListener.onPageError(0, e);
                        }
                    }
                });
            }
        }

        private byte[] readAll() throws IOException {
            try (InputStream in = file != null ? new FileInputStream(file) : getContext().getAssets().open(assetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        }
    }

    private static int countPages(byte[] bytes) throws IOException {
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("Not a PDF file");
        }
        int pages = count(text);
        Matcher objectStream = OBJECT_STREAM.matcher(text);
        while (objectStream.find()) {
            int start = text.indexOf("stream", objectStream.end());
            int end = start < 0 ? -1 : text.indexOf("endstream", start);
            if (end < 0) {
                break;
            }
            start += "stream".length();
            if (text.charAt(start) == '\r') {
                start++;
            }
            if (text.charAt(start) == '\n') {
                start++;
            }
            pages += count(inflate(bytes, start, end - start));
        }
        if (pages == 0) {
            throw new IOException("No pages found in the PDF file");
        }
        return pages;
    }

    private static int count(String text) {
        int count = 0;
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            count++;
        }
        return count;
    }

    /** Inflates a Flate stream; a stream in any other encoding gives what inflated before the error. */
    private static String inflate(byte[] bytes, int offset, int length) {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes, offset, length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            // Not a Flate stream: its pages, if any, stay uncounted.
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
