package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** 
 * Base class of all PDF objects.
 * 
*/
public abstract class PdfObject implements java.lang.Cloneable {

	/** The object number of the object to be written. */
	protected int objNumber;
	/** The object number of the original object. */
	protected int originalObjNo;
	/** The generation number of the object to be written. */
	protected int genNumber;
	static final int TYPE_FLAG_SEVEN = 7;
	static final int TYPE_FLAG_EIGHT = 8;
	static final int TYPE_FLAG_NINE = 9;
	static final int TYPE_FLAG_FOUR = 4;
	static final int TYPE_FLAG_FIVE = 5;
	static final int TYPE_FLAG_SIX = 6;
	int flags;
	static final int TYPE_FLAG_ONE = 1;
	static final int TYPE_FLAG_TWO = 2;
	static final int TYPE_FLAG_THREE = 3;
	static final int TYPE_FLAG_TEN = 10;
	static final int TYPE_FLAG_ELEVEN = 11;
	static final int TYPE_FLAG_TWELVE = 12;
/**
 * Sets the designated Object number for the object.
 * This method allows the user to change/set the object number before writing to directory object table in PDF file.
 * Note -this object number will point to this object only when writing the object in DOM to PDF file.
 * It is recommended not to set this object number yourself, instead PdfOne internally takes care of desiginating object numbers
 * when the object is written.
 * However this method is provided in case in some cases the user wants to set the object numbers of an object.
 * @param objNumber Object number for this object.
 */
	public synchronized void setObjectNumber(int objNumber) {
		this.objNumber = objNumber;
	}
/**
 * Gets the designated object number for the object.
 * This method allows one to find the object number of this object if this object is read from PDF file.
 * It is recommended not to do programmatic changes to Object number of this object, instead PdfOne internally takes care of designating object numbers
 * while writing the in memory DPM objects into PDF file.
 * However one may need call this method so that one can obtain some info. about the object numbers programmatically.
 * @return Object number of this object.
 */
	public synchronized int getObjectNumber() {
		return objNumber;
	}
/**
 * Sets the Generation number for the object.
 * It is recommended not to do programmatic changes to Generation number of this object, instead PdfOne internally takes care of designating Generation numbers
 * while writing the in memory DPM objects into PDF file.
 * However this method is provided in case you want to do some manipulations to the Generation numbers of a PDF object.
 * @param genNumber Generation number for this object.
 */
	public synchronized void setGenerationNumber(int genNumber) {
		this.genNumber = genNumber;
	}
/**
 * Gets the designated Generation number for the object.
 * This method allows one to find the generation number of this object if this object is read from PDF file.
 * It is recommended not to do programmatic changes to Generation number of this object, instead PdfOne internally takes care of designating Generation numbers
 * while writing the in memory DPM objects into PDF file.
 * However one may need call this method so that one can obtain some info. about the gen. numbers programmatically.
 * @return Generation number of this object.
 */
	public synchronized int getGenerationNumber() {
		return genNumber;
	}// End of getGenerationNumber

	public PdfObject() {

	}

	public static String decodeString(String string1) 
	{
	  	char[] chArray1 = new char[string1.length()];
	  	int n2 = (2 ^ 5);// Never used
	  	n2 = (4 << 3) ^ 3;
	  	int n3 = (3 ^ 5) << 1;
	  	n3 = ((3 ^ 5) << 4) ^ n3;
	  	int n4 = string1.length() - 1;
	  	while (n4 >= 0) 
	  	{
	   		chArray1[n4] = (char) (string1.charAt(n4--) ^ n3);
	   		if (n4 < 0)
		    	break;
	   		chArray1[n4] = (char) (string1.charAt(n4--) ^ n2);
	  	}
	  	return new String(chArray1);
	}

/**
 * Gives the String representation of the PDFObject.
 */
	public String toString() {
		String retStr = null;
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		try {
			PdfWriter pdfwrite = PdfWriter.memoryWriter(bs);
			write(pdfwrite);
			pdfwrite.dispose();
			bs.close();
			retStr = bs.toString();
		} catch (Exception ex) {}
		return retStr;
	}

/**
 * Returns the value of a dictionary key; objects that hold no entries return null.
 */
	public PdfObject getValue(PdfName key) {
		return null;
	}

/**
 * Writes the PDF representation of the PdfObject.
 */
	protected abstract int write(PdfWriter pdfwrite)
			throws IOException, PdfException;

/**
 * Creates a clone of the PDF object.
 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

}// End of PdfObject class
