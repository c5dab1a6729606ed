package com.brinemex.pdfone;

import java.io.IOException;
import java.util.HashMap;

public class PdfNamedAction extends PdfAction {

    private int actionCode;

    public synchronized void setNamedAction(int namedAction) {
        this.actionCode = namedAction;
    }

    public PdfNamedAction(int namedAction) {
        this.actionCode = namedAction;
        actionType = 13;
    }

    protected PdfNamedAction() {}

    protected void applyActionPropertiesFrom(PdfStdDocument doc, PdfDict actionDict) 
                                      throws IOException, PdfException {
        PdfObject objName = (PdfObject) actionDict.dictMap.get(new PdfName(""));
        PdfName actionName = null;
        if (objName != null && !(objName instanceof PdfNull)) {
            // resolve until the name object itself is reached
            while (!(objName instanceof PdfName)) {
                objName = doc.reader.resolveObject(objName);
            }
            actionName = (PdfName) objName;
        }

        String strActionName = (actionName != null ? actionName.getString() : "");
        int actionCode = PdfKeyIndex.lookup(strActionName);
        int newActionCode = 0;
        switch (actionCode) {
            case 24:
                newActionCode = 7;  // FirstPage
                break;

            case 25:
                newActionCode = 8;  // LastPage
                break;

            case 26:
                newActionCode = 5;  // NextPage
                break;

            case 27:
                newActionCode = 6;  // PrevPage
                break;

            case 28:
                newActionCode = 9;  // Open
                break;

            case 29:
                newActionCode = 10; // Print
                break;

            case 30:
                newActionCode = 11; // Find
                break;

            case 31:
                newActionCode = 12; // AcroSrch:Query
        }

        this.actionCode = newActionCode;
        actionType = 13;
    }

    public synchronized int getNamedAction() {
        return actionCode;
    }

    public void prepareActionDict() throws PdfException {
        HashMap actions = new HashMap();
        actions.put(new PdfName(""), new PdfName("Named"));
        switch (actionCode) {
            case 5:
                actions.put(new PdfName(""), new PdfName("NextPage"));
                break;

            case 6:
                actions.put(new PdfName(""), new PdfName("PrevPage"));
                break;

            case 7:
                actions.put(new PdfName(""), new PdfName("FirstPage"));
                break;

            case 8:
                actions.put(new PdfName(""), new PdfName("LastPage"));
                break;

            case 9:
                actions.put(new PdfName(""), new PdfName("Open"));
                break;

            case 10:
                actions.put(new PdfName(""), new PdfName("Print"));
                break;

            case 11:
                actions.put(new PdfName(""), new PdfName("Find"));
                break;

            case 12:
                actions.put(new PdfName(""), new PdfName("AcroSrch:Query"));
        }

        actionDict = new PdfDict(actions);
    }

}
