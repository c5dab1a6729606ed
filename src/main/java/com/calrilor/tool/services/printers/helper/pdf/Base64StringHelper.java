/*
 * Converts a Base64 image string into the Base64 text of a PDF, delegating the PDF creation to
 * `ByteArrayHelper` and encoding its bytes back to Base64.
 */
package com.calrilor.tool.services.printers.helper.pdf;

import com.calrilor.tool.helper.ByteArrayHelper;

import org.apache.commons.codec.binary.Base64;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Base64StringHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    public static String getPdfBase64StringFromImageBase64String(String imageBase64String) {
        try {
            byte[] byteArray = ByteArrayHelper.getPdfByteArrayForImageBase64String(imageBase64String);
            return getBase64EncodedStringFromByteArray(byteArray);
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    private static String getBase64EncodedStringFromByteArray(byte[] byteArray) {
        return Base64.encodeBase64String(byteArray);
    }
}
