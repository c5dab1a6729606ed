package com.brinemex.pdfone;

public class PDFSigningInvalidPKCS11ImplLibPathException extends PdfSigningException {

	private static final long serialVersionUID = -795374083552682510L;

	/**
	 * Construct an exception that holds information about the exception that is
	 * occured.
	 * 
	 * @param message
	 *            a description of why the exception occurred. 
	 */
	public PDFSigningInvalidPKCS11ImplLibPathException(String message) {
		super(message);
	}

	/**
	 * Construct an exception that holds information about the exception that is
	 * occured.
	 */
	public PDFSigningInvalidPKCS11ImplLibPathException() {
		super();
	}

	/**
	 * Construct an exception that holds information about the exception that is
	 * occured.
	 * 
	 * @param message
	 *            a description of why the exception occurred.
	 *            @param cause 
	 *            the nested cause of this exception object.
	 */
	public PDFSigningInvalidPKCS11ImplLibPathException(String message, Throwable cause){
		super(message, cause);
	}
}
