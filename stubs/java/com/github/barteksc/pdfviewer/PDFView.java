package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.File;

// 代替 android-pdf-viewer 的 PDFView（未上仓库）：一个普通的 View，接过文件，
// 用系统的 PdfRenderer 画出一页（点一下翻到下一页），把打开、翻页、出错报给监听器。
public class PDFView extends View {

    private File file;
    private int defaultPage;
    private int page;
    private int pageCount;
    private Bitmap pageBitmap;
    private OnLoadCompleteListener onLoadCompleteListener;
    private OnPageChangeListener onPageChangeListener;
    private OnPageErrorListener onPageErrorListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageCount > 0) {
                    // A tap moves to the next page and wraps from the last page to the first; the
                    // library turns pages by swiping or scrolling.
                    showPage((page + 1) % pageCount);
                }
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    private void showPage(int index) {
        page = index;
        try {
            // Each page change reopens the file and renders the page synchronously on the calling
            // thread, while the library decodes in the background.
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            PdfRenderer.Page pdfPage = renderer.openPage(index);
            pageBitmap = Bitmap.createBitmap(pdfPage.getWidth(), pdfPage.getHeight(), Bitmap.Config.ARGB_8888);
            pageBitmap.eraseColor(Color.WHITE);
            pdfPage.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfPage.close();
            renderer.close();
        } catch (Throwable t) {
            pageBitmap = null;
            if (onPageErrorListener != null) {
                onPageErrorListener.onPageError(index, t);
            }
        }
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page, pageCount);
        }
    }

    private void load() {
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
            renderer.close();
        } catch (Throwable t) {
            pageCount = 0;
            if (onPageErrorListener != null) {
                onPageErrorListener.onPageError(defaultPage, t);
            }
            return;
        }
        if (onLoadCompleteListener != null) {
            onLoadCompleteListener.loadComplete(pageCount);
        }
        showPage(Math.max(0, Math.min(defaultPage, pageCount - 1)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap != null) {
            // The whole page is scaled to fit both width and height, centred across and drawn from
            // the top; zoom, spacing and fit policy play no part.
            float scale = Math.min((float) getWidth() / pageBitmap.getWidth(), (float) getHeight() / pageBitmap.getHeight());
            int w = (int) (pageBitmap.getWidth() * scale);
            int h = (int) (pageBitmap.getHeight() * scale);
            int left = (getWidth() - w) / 2;
            canvas.drawBitmap(pageBitmap, null, new Rect(left, 0, left + w, h), null);
        }
    }

    public class Configurator {

        private File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        /**
         * This option and the next five are accepted and ignored; there is no swiping, double-tap
         * zoom, annotation choice, scroll handle, spacing or fit policy here.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            PDFView.this.defaultPage = defaultPage;
            PDFView.this.onLoadCompleteListener = onLoadCompleteListener;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            PDFView.this.onPageErrorListener = onPageErrorListener;
            PDFView.this.load();
        }
    }
}
