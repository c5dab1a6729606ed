package com.brinemex.pdfone;

/**
 * Abstract base class for exceptions that supply their own messages.
 *
 */
abstract class FontException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Returns message describing this exception.
	 *
	 * @return  exception message
	 */
	public abstract String getMessage();
	
	/**
	 * Returns a description of this exception.
	 *
	 * @return  description of this exception
	 */
	public abstract String toString();
	
}
