package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.io.Serializable;

/**
 * A PDF document. Exposes the document properties of {@link PdfProDocument}, with the drawing and
 * output settings guarded by the document's lock.
 */
public class PdfDocument extends PdfProDocument implements Serializable {
  private static final long SERIAL_VERSION = 1L;

  /**
   * Get whether field appearance streams are overridden.
   * 
   * @return {@code true} if field appearance streams are overridden; {@code false} otherwise.
   * @see #setOverrideFieldAppearanceStreams(boolean)
   */
  public boolean isOverrideFieldAppearanceStreams() {
    return super.isOverrideFieldAppearanceStreams();
  }

  /**
   * Get the measurement unit that is used by the {@code PdfDocument} when providing
   * measurement values in or through the APIs.
   * 
   * @return measurement unit
   * @see #setMeasurementUnit(int)
   */
  public synchronized int getMeasurementUnit() {
    return super.getMeasurementUnit();
  }

  /**
   * Get the color used by the brush.
   * 
   * @return current brush color.
   * @see #setBrushColor(Color)
   */
  public synchronized Color getBrushColor() {
    return super.getBrushColor();
  }

  /**
   * Get the default page mode of the {@code PdfDocument}.
   * 
   * @return default page mode.
   * @see #setPageMode(int)
   */
  public synchronized int getPageMode() {
    return super.getPageMode();
  }

  /**
   * Get the current page layout setting of the {@code PdfDocument}.
   * 
   * @return default page layout.
   * @see #setPageLayout(int)
   */
  public synchronized int getPageLayout() {
    return pageLayoutValue;
  }

  /**
   * Get the creator name of the {@code PdfDocument}.
   * 
   * @return name of the creator of the current PDF document.
   * @see #setCreator(String)
   */
  public String getCreator() {
    return super.getCreator();
  }

  /**
   * Get the author of the {@code PdfDocument}.
   * 
   * @return name of the author of the current PDF document.
   * @see #setAuthor(String)
   */
  public String getAuthor() {
    return super.getAuthor();
  }

  /**
   * Get the subject of the {@code PdfDocument}.
   * 
   * @return subject of the current PDF document.
   * @see #setSubject(String)
   */
  public String getSubject() {
    return super.getSubject();
  }

  /**
   * Get the title of the {@code PdfDocument}.
   * 
   * @return title of the current PDF document.
   * @see #setTitle(String)
   */
  public String getTitle() {
    return super.getTitle();
  }

  /**
   * Get the keywords of the {@code PdfDocument}.
   * 
   * @return all the keywords set for the current PDF document.
   * @see #setKeywords(String)
   */
  public String getKeywords() {
    return super.getKeywords();
  }

  /**
   * Get whether the document is to be printed after it is saved.
   * 
   * @return {@code true} if the setting is enabled; {@code false} otherwise.
   * @see #setPrintAfterSave(boolean)
   */
  public synchronized boolean isPrintAfterSave() {
    return super.isPrintAfterSave();
  }

  /**
   * Get whether the document is to be opened after it is saved.
   * 
   * @return {@code true} if the setting is enabled; {@code false} otherwise.
   * @see #setOpenAfterSave(boolean)
   */
  public synchronized boolean isOpenAfterSave() {
    return super.isOpenAfterSave();
  }

  /**
   * Get the version of the current PDF document.
   * 
   * @return current PDF version.
   * @see #setVersion(String)
   */
  public synchronized String getVersion() {
    return super.getVersion();
  }

  /**
   * Checks whether page content will be automatically paginated when it is added to a page.
   * 
   * @return {@code true} if auto-pagination of page content is enabled; {@code false} otherwise.
   * @see #setAutoPaginate(boolean)
   */
  public boolean isAutoPaginate() {
    return super.isAutoPaginate();
  }

  /**
   * Get the color used by the pen.
   * 
   * @return current pen color.
   * @see #setPenColor(Color)
   */
  public synchronized Color getPenColor() {
    return super.getPenColor();
  }

  /**
   * Class constructor creates a new, empty pdf document.
   */
  public PdfDocument() {
    super();
  }

  /**
   * This constructor creates a pdf document based on the input from the specified
   * <code>PdfReader</code> object.
   * 
   * @param reader
   *          reader object from which input will be loaded into the new pdf document.
   * @throws IOException
   *           - if a IO exception occurs.
   * @throws PdfException
   *           - if the document cannot be created from the reader.
   */
  public PdfDocument(PdfReader reader)
      throws IOException, PdfException {
    super(reader);
  }

  /**
   * This constructor creates a pdf document based on the input from the specified
   * <code>PdfWriter</code> object.
   * 
   * @param writer
   *          writer object associated with the new pdf document.
   */
  public PdfDocument(PdfWriter writer)
      throws PdfException {
    super(writer);
  }

  public void setTitle(String title) {
    super.setTitle(title);
  }

  public synchronized void setVersion(String pdfVersion) {
    super.setVersion(pdfVersion);
  }

  public synchronized void setPenColor(Color color) {
    super.setPenColor(color);
  }

  public synchronized void setOpenAfterSave(boolean openAfterSave) {
    super.setOpenAfterSave(openAfterSave);
  }

  public synchronized void setPageLayout(int pageLayout) {
    super.setPageLayout(pageLayout);
  }

  public synchronized void setPageMode(int pageMode) {
    super.setPageMode(pageMode);
  }

  public void setKeywords(String keywords) {
    super.setKeywords(keywords);
  }

  public void setSubject(String subject) {
    super.setSubject(subject);
  }

  public synchronized void setPrintAfterSave(boolean printAfterSave) {
    super.setPrintAfterSave(printAfterSave);
  }

  public synchronized void setOverrideFieldAppearanceStreams(boolean enabled) {
    super.setOverrideFieldAppearanceStreams(enabled);
  }

  public synchronized void setMeasurementUnit(int measurementUnit) {
    super.setMeasurementUnit(measurementUnit);
  }

  public synchronized void setBrushColor(Color color) {
    super.setBrushColor(color);
  }

  public void setCreator(String creator) {
    super.setCreator(creator);
  }

  public void setAutoPaginate(boolean autoPaginate) {
    super.setAutoPaginate(autoPaginate);
  }

  public void setAuthor(String author) {
    super.setAuthor(author);
  }

}
