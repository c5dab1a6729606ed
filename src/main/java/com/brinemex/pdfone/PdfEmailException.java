package com.brinemex.pdfone;

/**
 * A PdfEmailException is used to distinguish between an exception arising from sending an
 * email and other exceptions.
 */
public class PdfEmailException extends PdfException {
  private static final long SERIAL_VERSION = -1866247833989350256L;

  /**
   * Constructs an instance of <code>PdfEmailException</code> with the specified detail
   * message.
   * @param detailMessage The detailed error message. 
   */
  public PdfEmailException(String detailMessage) {
    super(detailMessage);
  }
  
  /**
   * Constructs an instance of <code>PdfEmailException</code> with the specified detail
   * message and cause.
   * 
   * @param detailMessage The detailed error message. 
   * @param cause The exception that caused this error.
   */
  public PdfEmailException(String detailMessage, Throwable cause) {
    super(detailMessage);
    initCause(cause);
  }
}
