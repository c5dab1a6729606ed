package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

/**
 * <p><b>PdfJavascriptAction</b> executes a JavaScript.</p>
 */
public class PdfJavascriptAction extends PdfAction {

    private String javascript;

    protected PdfJavascriptAction() {
    }

    public synchronized void setJavascript(String javascript) {
        this.javascript = javascript;
    }

    /**
     * Creates a new Javascript action with the specified JavaScript to execute
     * when the action is triggered.
     *
     * @param javascript The JavaScript to execute
     */
    public PdfJavascriptAction(String javascript) {
        this.javascript = javascript;
        actionType = 4;
    }

    /**
     * Retrieves the JavaScript to execute for this action.
     * @return The JavaScript to execute for this action.
     */
    public synchronized String getJavascript() {
        return javascript;
    }

    protected void prepareActionDict() throws PdfException {

        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("Action"));
        map.put(new PdfName(""), new PdfName("JavaScript"));
        map.put(new PdfName(""), new PdfString(javascript, false));
        actionDict = new PdfDict(map);
    }

    protected void applyActionPropertiesFrom(PdfStdDocument tmpDoc,
            PdfDict actionDict) throws IOException, PdfException {
        PdfObject val = (PdfObject) actionDict.map.get(new PdfName(""));
        PdfString jsString = null;
        if (!PdfNull.isNull(val)) {
            while (val instanceof PdfIndirectReference) {
                val = tmpDoc.reader.resolve(val);
            }
            if (val instanceof PdfString) {
                jsString = (PdfString) val;
            }
        }
        javascript = jsString != null ? jsString.getString() : "";
        actionType = 4;
    }
}
