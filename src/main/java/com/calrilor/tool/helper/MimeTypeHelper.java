/*
 * Detects a file's MIME type from its content with Apache Tika, and maps a MIME type name to its
 * usual file extension.
 */
package com.calrilor.tool.helper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.tika.Tika;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;

public class MimeTypeHelper {

    public static String guessMimeType(File file) {
        // try-with-resources closes the stream. Tika judges only the bytes it reads from the
        // stream, because no file name is passed in.
        try (InputStream stream = Files.newInputStream(file.toPath())) {
            Tika tika = new Tika();
            return tika.detect(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String guessMimeType(String file) {
        return guessMimeType(new File(file));
    }

    public static String getExtensionFromMimeType(String mimeType) {
        try {
            MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
            // forName throws MimeTypeException only for a malformed name. getExtension returns the
            // registered extension with its dot, e.g. ".pdf", or "" when none is known.
            MimeType type = allTypes.forName(mimeType);
            String ext = type.getExtension();
            return ext;
        } catch (MimeTypeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
