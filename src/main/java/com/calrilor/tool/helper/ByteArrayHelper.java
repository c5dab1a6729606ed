package com.calrilor.tool.helper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Helpers that give PDF documents as byte arrays, converting images into one-page PDFs.
 */
public class ByteArrayHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Returns the PDF bytes of the file: a PDF as it is, an image as a one-page PDF. A missing or
     * unreadable file gives null.
     */
    public static byte[] getPdfByteArrayForFilePath(String filePath) {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        try {
            byte[] content = Files.readAllBytes(file.toPath());
            String mimeType = MimeTypeHelper.guessMimeType(file);
            if (mimeType != null && mimeType.startsWith("image/")) {
                return getPdfByteArrayForImage(content, file.getName());
            }
            return content;
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
            return null;
        }
    }

    /**
     * Returns a one-page PDF holding the Base64 encoded image.
     *
     * @throws IOException if the image can't be read
     */
    public static byte[] getPdfByteArrayForImageBase64String(String imageBase64String) throws IOException {
        byte[] image = Base64Helper.getByteArrayFromBase64String(imageBase64String);
        return getPdfByteArrayForImage(image, "image");
    }

    /**
     * The page takes the size of the image, one pixel per point.
     */
    private static byte[] getPdfByteArrayForImage(byte[] image, String name) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            PDImageXObject imageXObject = PDImageXObject.createFromByteArray(document, image, name);
            PDPage page = new PDPage(new PDRectangle(imageXObject.getWidth(), imageXObject.getHeight()));
            document.addPage(page);
            try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {
                contentStream.drawImage(imageXObject, 0, 0);
            }
            document.save(outputStream);
            return outputStream.toByteArray();
        }
    }
}
