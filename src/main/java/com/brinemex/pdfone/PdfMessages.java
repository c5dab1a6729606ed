package com.brinemex.pdfone;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>Provides methods to access error messages from the resource bundle
 * <i>com.brinemex.pdfone.PDFOneMessagesBundle</i>.</p>
 */
public class PdfMessages {

    // The default resource bundle
    private static final ResourceBundle bundle = ResourceBundle
            .getBundle("com.brinemex.pdfone.PDFOneMessagesBundle");
    
    // Name of the default resource bundle
    private static final String bundleName = "com.brinemex.pdfone.PDFOneMessagesBundle";


    /**
     * Returns the error message corresponding to a specific error message code. 
     * 
     * @param	messageCode
     * 			the error message code
     * @return	the error message corresponding to the specified error message code
     */
    public static String getString(String messageCode) {
        try {
            return bundle.getString(messageCode);
        } catch (MissingResourceException e) { 
            //	No resource bundle entry for messageCode
            return '!' + messageCode + '!';
        }
    }

    private PdfMessages() {}

}
