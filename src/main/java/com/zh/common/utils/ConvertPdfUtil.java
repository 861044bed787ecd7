package com.zh.common.utils;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes images into a PDF, one page each, centred across the page width.
 */
public class ConvertPdfUtil {

    private static final float MARGIN = 10f;
    private final Document document;

    public ConvertPdfUtil(String pdfPath) throws IOException {
        document = new Document(PageSize.A4, 0, 0, MARGIN, MARGIN);
        PdfWriter.getInstance(document, new FileOutputStream(pdfPath));
    }

    /**
     * Adds the image on a new page as high as the image, scaled to fit {@code width} x {@code height}.
     */
    public void addImageToPdfCenterH(String imagePath, float width, float height) throws IOException {
        Image image = Image.getInstance(imagePath);
        image.scaleToFit(width, height);
        image.setAlignment(Image.ALIGN_CENTER);
        document.setPageSize(new Rectangle(PageSize.A4.getWidth(), image.getScaledHeight() + 2 * MARGIN));
        if (!document.isOpen()) {
            document.open();
        } else {
            document.newPage();
        }
        document.add(image);
    }

    public void close() {
        if (document.isOpen()) document.close();
    }
}
