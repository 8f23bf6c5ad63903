package pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.lang.reflect.Constructor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for Android's PDF renderer (android.graphics.pdf.PdfRenderer, whose PDFium engine is native and
 * has no Robolectric shadow), registered for every run in robolectric.properties. It reads the document's
 * pages from the file (each "/Type /Page" object, with its /MediaBox size in points, US Letter when it has
 * none) and keeps the renderer's rules (one page open at a time, pages in range, nothing after close); a
 * page renders as a plain white page: nothing of the content is drawn. A file with no page is not a PDF
 * (IOException, as the real renderer throws).
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private static final Map<PdfRenderer, ShadowPdfRenderer> RENDERERS = new WeakHashMap<>();

    @RealObject
    private PdfRenderer realRenderer;

    private final List<int[]> pageSizes = new ArrayList<>();
    private PdfRenderer.Page openPage;
    private boolean closed;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        if (input == null) {
            throw new NullPointerException("input cannot be null");
        }
        String text;
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        if (!text.startsWith("%PDF-")) {
            throw new IOException("not a PDF document");
        }
        Matcher page = PAGE.matcher(text);
        while (page.find()) {
            int end = text.indexOf("endobj", page.end());
            int start = text.lastIndexOf(" obj", page.start());
            Matcher box = MEDIA_BOX.matcher(text.substring(Math.max(0, start), end < 0 ? text.length() : end));
            int width = 612, height = 792;
            if (box.find()) {
                width = Math.round(Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)));
                height = Math.round(Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)));
            }
            pageSizes.add(new int[]{width, height});
        }
        if (pageSizes.isEmpty()) {
            throw new IOException("the document has no page");
        }
        synchronized (RENDERERS) {
            RENDERERS.put(realRenderer, this);
        }
    }

    @Implementation
    protected int getPageCount() {
        throwIfClosed();
        return pageSizes.size();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        throwIfClosed();
        if (openPage != null) {
            throw new IllegalStateException("Current page not closed");
        }
        if (index < 0 || index >= pageSizes.size()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        try {
            Constructor<PdfRenderer.Page> page = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
            page.setAccessible(true);
            openPage = page.newInstance(realRenderer, index);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return openPage;
    }

    @Implementation
    protected void close() {
        throwIfClosed();
        closed = true;
    }

    private void throwIfClosed() {
        if (closed) {
            throw new IllegalStateException("Already closed");
        }
    }

    /** A page of the stand-in renderer: its size from the file; it renders white. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private ShadowPdfRenderer renderer;
        private int index;
        private boolean closed;

        @Implementation
        protected void __constructor__(PdfRenderer pdfRenderer, int pageIndex) {
            synchronized (RENDERERS) {
                renderer = RENDERERS.get(pdfRenderer);
            }
            index = pageIndex;
        }

        @Implementation
        protected int getWidth() {
            return renderer.pageSizes.get(index)[0];
        }

        @Implementation
        protected int getHeight() {
            return renderer.pageSizes.get(index)[1];
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            throwIfClosed();
            if (destination.getConfig() != Bitmap.Config.ARGB_8888) {
                throw new IllegalArgumentException("Unsupported pixel format");
            }
            destination.eraseColor(Color.WHITE);
        }

        @Implementation
        protected void close() {
            throwIfClosed();
            closed = true;
            renderer.openPage = null;
        }

        private void throwIfClosed() {
            if (closed) {
                throw new IllegalStateException("Already closed");
            }
        }
    }
}
