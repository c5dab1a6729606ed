package com.brinemex.pdfone;

/**
 * Allows listening for email events. This interface facilitates performing some operations around pdf email
 * sending.
 */
public interface PdfEmailHandler {

  /**
   * Invoked just before the pdf document is emailed.
   *
   * @param pdfDocument
   *          The instance of the pdf document that is about to be emailed.
   * @param emailSettings
   *          The {@link PdfEmailSettings} instance containing the settings that will be used.
   */
  public abstract void beforeEmail(PdfDocument pdfDocument, PdfEmailSettings emailSettings);

  /**
   * This interface method is invoked after the email is sent or attempted.
   *
   * @param pdfDocument
   *          The instance of the pdf document that was emailed.
   * @param emailSettings
   *          The {@link PdfEmailSettings} instance containing the settings that were used.
   * @param wasEmailed
   *          Specifies whether {@code pdfDocument} was sent successfully or not. {@code true} if
   *          emailed; {@code false} otherwise.
   */
  public abstract void afterEmail(PdfDocument pdfDocument, PdfEmailSettings emailSettings, boolean wasEmailed);

  /**
   * This interface method is invoked when an error occurs during an email operation.
   *
   * @param pdfDocument
   *          The instance of the pdf document that was being emailed.
   * @param emailSettings
   *          The {@link PdfEmailSettings} instance containing the settings used.
   * @param throwable
   *          The exception that resulted in the error.
   */
  public abstract void onEmailError(PdfDocument pdfDocument, PdfEmailSettings emailSettings, Throwable throwable);

}
