/*
 * Replaces com.github.barteksc.pdfviewer.PDFView (barteksc's AndroidPdfViewer, not served here): shows the
 * pages of a PDF one under the other, scrolled vertically. fromStream(stream).load() renders every page with
 * the platform's android.graphics.pdf.PdfRenderer, away from the main thread, at the view's width. As in the
 * library, a PDF that can't be loaded leaves the view empty and is logged; the size of each PDF it gets is logged.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends FrameLayout {

    private static final String TAG = "PDFView";

    private final LinearLayout pagesLayout;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ScrollView scrollView = new ScrollView(context);
        pagesLayout = new LinearLayout(context);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {

        private final InputStream stream;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            pagesLayout.removeAllViews();
            // Unlike the library, which holds a load until the view has been laid out, this stub
            // renders at once, using the screen's width when the view has no width yet.
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Bitmap> pages;
                    try {
                        pages = renderPages(stream, width);
                    } catch (Throwable t) {
                        // The library's Configurator can take onLoad and onError listeners; this
                        // stub has neither, so a failure is only logged and the app is not told.
                        Log.e(TAG, "cannot load the PDF", t);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (Bitmap page : pages) {
                                ImageView pageView = new ImageView(getContext());
                                pageView.setAdjustViewBounds(true);
                                pageView.setImageBitmap(page);
                                pagesLayout.addView(pageView, new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    });
                }
            }, "PDFView").start();
        }
    }

    /** PdfRenderer reads from a seekable file: the stream is copied to the cache folder first. */
    private List<Bitmap> renderPages(InputStream stream, int width) throws IOException {
        File file = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
        try {
            try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            Log.i(TAG, "rendering a PDF of " + file.length() + " bytes");
            List<Bitmap> pages = new ArrayList<>();
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                // Every page is rendered whole, up front, into a bitmap that stays in memory, and
                // nothing can be zoomed; the library draws only the visible parts of pages, on
                // demand, with Pdfium, and lets the user zoom.
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
                                Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pages.add(bitmap);
                    }
                }
            }
            return pages;
        } finally {
            file.delete();
        }
    }
}
