/*
 * Host stand-in for android.graphics.pdf.PdfDocument: Robolectric's native runtime has no PDF
 * writer (the real class fails with "document is closed!"). Each page is drawn on a white bitmap
 * canvas of the page size, and writeTo writes one PDF page per drawn page, holding that bitmap as
 * an image, through OpenPDF.
 */
package host.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    private final List<Bitmap> pageBitmaps = new ArrayList<>();
    private final List<PdfDocument.PageInfo> pageInfos = new ArrayList<>();
    private Bitmap currentBitmap;
    private boolean closed;

    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) throws Exception {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (currentBitmap != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        currentBitmap.eraseColor(Color.WHITE);
        Constructor<PdfDocument.Page> constructor =
                PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        constructor.setAccessible(true);
        return constructor.newInstance(new Canvas(currentBitmap), pageInfo);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) throws Exception {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        if (page == null || currentBitmap == null) {
            throw new IllegalStateException("invalid page");
        }
        pageBitmaps.add(currentBitmap);
        pageInfos.add(page.getInfo());
        currentBitmap = null;
        Method finish = PdfDocument.Page.class.getDeclaredMethod("finish");
        finish.setAccessible(true);
        finish.invoke(page);
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // Android's PdfDocument.writeTo also throws when a started page has not been finished;
        // this stub has no such check, so it writes the finished pages and leaves out the open
        // one.
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
        Document document = new Document(new Rectangle(612, 792), 0, 0, 0, 0);
        // The caller owns the stream: closing the PDF must not close it.
        PdfWriter.getInstance(document, new FilterOutputStream(out) {
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                flush();
            }
        });
        // Unlike Android's PdfDocument, which records each page's drawing as vector PDF content,
        // this stub embeds each page as a PNG snapshot of its bitmap, so the page's text and
        // shapes become pixels in the output.
        for (int i = 0; i < pageBitmaps.size(); i++) {
            Bitmap bitmap = pageBitmaps.get(i);
            document.setPageSize(new Rectangle(bitmap.getWidth(), bitmap.getHeight()));
            if (i == 0) {
                document.open();
            } else {
                document.newPage();
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            Image image = Image.getInstance(png.toByteArray());
            image.scaleToFit(bitmap.getWidth(), bitmap.getHeight());
            document.add(image);
        }
        if (document.isOpen()) {
            document.close();
        }
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pageInfos);
    }

    @Implementation
    protected void close() {
        closed = true;
        currentBitmap = null;
    }

    @Implementation
    protected void finalize() {
    }
}
