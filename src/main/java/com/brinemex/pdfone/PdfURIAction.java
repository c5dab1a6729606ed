package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

/**
 * A class to represent the PDF object - <code>URI Action</code>.
 * @see PdfAction
 */
public class PdfURIAction extends PdfAction {

    private String uri;

    //Reads the URI entry of an existing action dictionary, resolving indirect objects
    protected void applyActionPropertiesFrom(
        PdfStdDocument doc, PdfDict pdfDict) throws IOException, PdfException {
        
        PdfString pdfString = null; 
        PdfObject obj = (PdfObject) pdfDict.dictMap.get(new PdfName("URI"));
        if (obj != null && ! (obj instanceof PdfNull)) {
            while (true) {
                if (obj instanceof PdfString) {
                    pdfString = (PdfString) obj;
                    break;    
                }
                obj = doc.reader.resolveObject(obj);
            }
        }
        uri = (pdfString != null) ? 
                pdfString.getString() : "";
        actionType = 3;
    }
    
    /**
     * Sets the value for <code>URI</code> entry in the current action's underlying PDF dictionary.
     * @param uri represents the URL
     */
    public synchronized void setUri(String uri) {
        this.uri = uri;
    }
    
    //Protected no-arg constructor
    protected PdfURIAction() {}

    /**
     * Retrieves the value of <code>URI</code> entry from the 
     * current action's underlying PDF dictionary.
     */
    public synchronized String getUri() {
        return uri;
    }
    
    public void prepareActionDict() throws PdfException {
        HashMap map = new HashMap(); 
        map.put(new PdfName("Type"),
            new PdfName("Action"));
        map.put(new PdfName(""),
            new PdfName("URI"));
        map.put(new PdfName("URI"),
            new PdfString(uri, false));
        actionDict = new PdfDict(map);
    }

    /**
     * Constructs an action that, when triggered, resolves a uniform resource identifier, 
     * using the specified URI.
     *
     * @param uri value for <code>URI</code> entry in the 
     * current action's underlying PDF dictionary
     *
     */
    public PdfURIAction(String uri) {
        this.uri = uri;
        actionType = 3;
    }
    
}
