package com.brinemex.pdfone;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p><b>PdfInteger</b> object represents an integer number in a PDF document.</p>
 *
 * @see PdfBoolean
 * @see PdfString
 * @see PdfName
 */
public class PdfInteger extends PdfObject implements PdfNumber {
    public static final PdfInteger DUMMY = new PdfInteger(0);

    static final int ZERO = 0;
    private int value;

    /**
     * Writes the value preceded by a space and returns the number of
     * bytes written.
     */
    protected int write(PdfWriter writer) throws IOException {
	DataOutputStream output = writer.getDataOutputStream();
	String s1 = Integer.toString(value);
	s1 = new StringBuffer().append(' ').append(s1).toString();
	output.writeBytes(s1);
	return s1.length();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getLong() {
	return (long) value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getVal() {
	return (double) value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public float getFloat() {
	return (float) value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {
        return (PdfInteger) super.clone();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object ob) {
        if (ob == null || !(ob instanceof PdfInteger)) {
            return false;
        }
        PdfInteger rvalue = (PdfInteger) ob;
        return value == rvalue.value ? true : false;
    }

    /**
     * Creates a new PdfInteger object from the given integer.
     * @param intVal the integer value to create the PdfInteger object from
     */
    public PdfInteger(int intVal) {
        value = intVal;
        flags = 6;
    }

    /**
     * Returns the integer value stored in this PdfInteger object.
     * @return the integer value stored in this PdfInteger object
     */
    @Override
    public int getInt() {
        return value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
