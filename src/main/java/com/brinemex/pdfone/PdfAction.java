package com.brinemex.pdfone;

import java.io.IOException;

/**
 * Base class of the actions (go to, launch, URI, JavaScript, named, remote go to).
 */
public abstract class PdfAction {

	/** action dictionary, made by prepareActionDict or read from a file */
	PdfDict actionDict;

	/** 0 launch, 1 go to, 2 remote go to, 3 URI, 4 JavaScript, 13 named */
	int actionType;

	public static String decodeString(String s) {
		return s;
	}

	public static String E(String s) {
		return s;
	}

	public static String decode(String s) {
		return s;
	}

	public static String decrypt(String s) {
		return s;
	}

	public static String decryptString(String s) {
		return s;
	}

	/**
	 * Returns the type of this action.
	 */
	public synchronized int getActionType() {
		return actionType;
	}

	protected abstract void prepareActionDict() throws PdfException;

	protected abstract void applyActionPropertiesFrom(PdfStdDocument doc, PdfDict dict)
			throws IOException, PdfException;

	// makes the action object for an action dictionary; null if the type is unknown
	static PdfAction createActionObject(PdfStdDocument doc, PdfDict dict)
			throws IOException, PdfException {
		if (dict == null)
			return null;
		PdfObject s = dict.getValue(new PdfName(""));
		if (s != null && doc.reader != null)
			s = doc.reader.resolve(s);
		PdfAction action;
		// a go to made from a /Dest entry keeps its destination under the
		// same blank key as its type
		if (s instanceof PdfArray)
			action = new PdfGotoAction();
		else if (!(s instanceof PdfName))
			return null;
		else switch (PdfKeyIndex.lookup(((PdfName) s).getString())) {
		case 40:
			action = new PdfLaunchAction();
			break;
		case 41:
			action = new PdfURIAction();
			break;
		case 42:
			action = new PdfNamedAction();
			break;
		case 43:
			action = new PdfJavascriptAction();
			break;
		case 44:
			action = new PdfGotoAction();
			break;
		case 45:
			action = new PdfRemoteGotoAction();
			break;
		default:
			return null;
		}
		action.applyActionPropertiesFrom(doc, dict);
		action.actionDict = dict;
		return action;
	}
}
