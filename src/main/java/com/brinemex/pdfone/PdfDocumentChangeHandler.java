package com.brinemex.pdfone;

import java.io.IOException;

/**
 * An interface that allows listening for a pdf document being loaded or closed.
 */
public interface PdfDocumentChangeHandler {

  /**
   * This callback is invoked when the pdf file is loaded or reloaded.
   */
  public abstract void onLoad() throws PdfException, IOException;
  
  /**
   * This callback is invoked when the pdf file is closed.
   */
  public abstract void onClose() throws PdfException, IOException;

}
