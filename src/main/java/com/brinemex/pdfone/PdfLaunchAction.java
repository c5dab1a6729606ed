package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

/**
 * <p><b>PdfLaunchAction</b> can launch an application or open or print a file.</p>
 * @see PdfAction
 */
public class PdfLaunchAction extends PdfAction {

    private String applicationOrFileToLaunch;
    private boolean print;

    public synchronized void setPrint(boolean print) {
        this.print = print;
    }

    /**
     * Creates a new Launch action with the specified application or file
     * path to launch, and whether this should be treated as a document to
     * print.
     *
     * @param applicationOrFileToLaunch the application or file path to launch
     * @param print a flag indicating whether this should be treated as a
     *              document to print
     */
    public PdfLaunchAction(String applicationOrFileToLaunch, boolean print) {
        this.applicationOrFileToLaunch = applicationOrFileToLaunch;
        this.print = print;
        actionType = 0;
    }

    /**
     * Retrieves the application or file to launch.
     * @return The application or file to launch.
     */
    public synchronized String getApplicationOrFileToLaunch() {
        return applicationOrFileToLaunch;
    }

    public synchronized void setApplicationOrFileToLaunch(String applicationOrFileToLaunch) {
        this.applicationOrFileToLaunch = applicationOrFileToLaunch;
    }

    protected PdfLaunchAction() {
    }

    /**
     * Checks whether the request is to print the document in the opening
     * application when the launch action is triggered.
     * @return flag indicating whether the request is to print the document in the opening
     * application if set to true when the launch action is triggered
     */
    public synchronized boolean isPrint() {
        return print;
    }

    protected void prepareActionDict() throws PdfException {
        HashMap map = new HashMap();
        map.put(new PdfName("Type"), new PdfName("Action"));
        map.put(new PdfName(""), new PdfName("Launch"));
        map.put(new PdfName(""), new PdfString(
                applicationOrFileToLaunch, false));
        map.put(new PdfName(""),
                print ? new PdfString(PdfByteOutputStream.decryptString(""), false)
                : new PdfString(MouseActivityEvent.decodeText(""), false));
        map.put(new PdfName("NewWindow"), PdfBoolean.TRUE);
        actionDict = new PdfDict(map);
    }

    protected void applyActionPropertiesFrom(PdfStdDocument tmpDoc, PdfDict actionDict)
            throws IOException, PdfException {
        PdfDict fDict = null;
        PdfString f = null;
        PdfString p = null;
        PdfObject val = (PdfObject) actionDict.map.get(new PdfName(""));
        val = tmpDoc.reader.resolve(val);
        if (val instanceof PdfDict) {
            fDict = (PdfDict) val;
            f = (PdfString) fDict.map.get(new PdfName(""));
            p = (PdfString) fDict.map.get(new PdfName(""));
        } else if (val instanceof PdfString) {
            f = (PdfString) val;
            p = (PdfString) actionDict.map.get(new PdfName(""));
        }
        applicationOrFileToLaunch = f != null ? f.getString() : "";
        String pString = p != null ? p.getString() : null;
        print = false;
        if (pString != null) {
            if (!pString.equalsIgnoreCase(MouseActivityEvent.decodeText(""))) {
                print = true;
            }
        }
        actionType = 0;
    }
}
