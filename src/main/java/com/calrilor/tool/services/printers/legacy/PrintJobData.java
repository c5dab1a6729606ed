/*
 * Holds the settings of one print job as mutable fields, built by LegacyPrintHelper and passed to
 * a PrinterCommunicator. Every field starts with a non-null default (empty string, 0, false, or -1
 * for isLandscape), so a value stays non-null unless a setter stores null. Most setters return
 * this for chaining, but setPaperTrayOptionName, setShowCrossPlatformPrintWindow and
 * setPrinterPlugin return void. Fitting is kept as an integer index, which getFittingCommand
 * translates into a command word through the private enum.
 */
package com.calrilor.tool.services.printers.legacy;

public class PrintJobData
{
  /**
   * Pairs each fitting index with its command word; it is read only by getFittingCommand.
   */
  private enum PrintJobFitting
  {
    FITTING_LEGACY(0, "Legacy"), FITTING_FIT(1, "Fit"), FITTING_SHRINKTOOLARGE(2, "ShrinkTooLarge"), FITTING_NONE(3, "None");

    private Integer fittingIndex = 0;
    private String command = "";

    PrintJobFitting(Integer fittingIndex, String command)
    {
      this.fittingIndex = fittingIndex;
      this.command = command;
    }

    public Integer getFittingIndex()
    {
      return fittingIndex;
    }

    public String getCommand()
    {
      return command;
    }
  }

  private String documentFilePath = "";
  private String printerName = "";
  private String paperTray = "";
  private String duplexMode = "";
  private String paperFormat = "";
  /**
   * Stays 0 unless set. LegacyPrintHelper's dialog-only job never sets it.
   */
  private Integer numberOfCopies = 0;
  private Boolean showNativePrintWindow = false;
  private Boolean showCrossPlatformPrintWindow = false;
  private Integer fitting = 0;
  /**
   * Starts at -1 rather than 0. LegacyPrintHelper sets orientation through setOrientation, so this
   * field keeps -1 unless a caller uses setLandscape.
   */
  private Integer isLandscape = -1;
  /**
   * This is separate from isLandscape: getOrientation and setOrientation use this string,
   * getLandscape and setLandscape use the Integer, and the two are never synchronised.
   */
  private String paper_orientation = "";
  private Integer paper_size_custom_width = 0;
  private Integer paper_size_custom_height = 0;
  private String paper_scaling = "";
  /**
   * An Integer flag rather than a Boolean; the dialog-only job sets it to 1.
   */
  private Integer showDialog = 0;
  private Integer pageMarginLeft = 0;
  private Integer pageMarginTop = 0;
  private Integer pageMarginBottom = 0;
  private Integer pageMarginRight = 0;
  private Integer autoRotateAndCenter = 0;
  private String printerPlugin = "";
  private String paperTrayOptionName = "";


  /**
   * Only the path and printer name are set here; every other field keeps its default until a
   * setter runs.
   */
  public PrintJobData(String documentFilePath, String printerName)
  {
      this.documentFilePath = documentFilePath;
      this.printerName = printerName;
  }

  public Integer getPageMarginLeft()
  {
    return pageMarginLeft;
  }

  public Integer getPageMarginRight()
  {
    return pageMarginRight;
  }

  public Integer getPageMarginTop()
  {
    return pageMarginTop;
  }

  public Integer getPageMarginBottom()
  {
    return pageMarginBottom;
  }

  public String getOrientation()
  {
    return paper_orientation;
  }

  public Integer getPaperSizeCustomWidth()
  {
    return paper_size_custom_width;
  }

  public Integer getPaperSizeCustomHeight()
  {
    return paper_size_custom_height;
  }

  public String getPaperScaling()
  {
    return paper_scaling;
  }

  /**
   * This returns the Integer flag, not a boolean, so callers compare its value instead of using it
   * as a condition.
   */
  public Integer isShowDialog()
  {
    return showDialog;
  }

  public String getDocumentFilePath()
  {
    return documentFilePath;
  }

  public String getPrinterName()
  {
    return printerName;
  }

  public String getPaperTray()
  {
    return paperTray;
  }

  public String getDuplexMode()
  {
    return duplexMode;
  }

  public String getPaperFormat()
  {
    return paperFormat;
  }

  public Integer getNumberOfCopies()
  {
    return numberOfCopies;
  }

  public Boolean getShowNativePrintWindow()
  {
    return showNativePrintWindow;
  }

  public Integer getFitting()
  {
    return fitting;
  }

  public Integer getLandscape()
  {
    return isLandscape;
  }

  public PrintJobData setDocumentFilePath(String documentFilePath)
  {
    this.documentFilePath = documentFilePath;
    return this;
  }

  public PrintJobData setPrinterName(String printerName)
  {
    this.printerName = printerName;
    return this;
  }

  public PrintJobData setPaperTray(String paperTray)
  {
    this.paperTray = paperTray;
    return this;
  }

  public PrintJobData setDuplexMode(String duplexMode)
  {
    this.duplexMode = duplexMode;
    return this;
  }

  public PrintJobData setPaperFormat(String paperFormat)
  {
    this.paperFormat = paperFormat;
    return this;
  }

  public PrintJobData setNumberOfCopies(Integer numberOfCopies)
  {
    this.numberOfCopies = numberOfCopies;
    return this;
  }

  public PrintJobData setShowNativePrintWindow(Boolean showNativePrintWindow)
  {
    this.showNativePrintWindow = showNativePrintWindow;
    return this;
  }

  public PrintJobData setFitting(Integer fitting)
  {
    this.fitting = fitting;
    return this;
  }

  public PrintJobData setLandscape(Integer landscape)
  {
    isLandscape = landscape;
    return this;
  }

  public PrintJobData setOrientation(String orientation)
  {
    paper_orientation = orientation;
    return this;
  }

  public PrintJobData setPaperSizeCustomWidth(Integer paper_size_custom_width)
  {
    this.paper_size_custom_width = paper_size_custom_width;
    return this;
  }

  public PrintJobData setPaperSizeCustomHeight(Integer paper_size_custom_height)
  {
    this.paper_size_custom_height = paper_size_custom_height;
    return this;
  }

  public PrintJobData setPaperScaling(String paper_scaling)
  {
    this.paper_scaling = paper_scaling;
    return this;
  }

  public PrintJobData setShowDialog(Integer showDialog)
  {
    this.showDialog = showDialog;
    return this;
  }

  /**
   * The parameters come in top, left, bottom, right order, and each lands in its matching field.
   * As primitives, they turn a null Integer argument into a NullPointerException at the call.
   */
  public PrintJobData setMargin(int top, int left, int buttom, int right)
  {
    this.pageMarginLeft = left;
    this.pageMarginTop = top;
    this.pageMarginBottom = buttom;
    this.pageMarginRight = right;
    return this;
  }

  public PrintJobData setAutoCenter(Integer autoCenter)
  {
    this.autoRotateAndCenter = autoCenter;
    return this;
  }

  public Integer getAutoCenter()
  {
    return this.autoRotateAndCenter;
  }

  /**
   * Scans the enum for the stored index using Integer.equals. For example, 2 gives
   * "ShrinkTooLarge", while an unmatched index such as 7, or null, falls through to "Legacy", the
   * same as the default of 0.
   */
  public String getFittingCommand()
  {
    for (PrintJobFitting fitting : PrintJobFitting.values())
    {
      if (fitting.getFittingIndex().equals(this.fitting))
      {
        return fitting.getCommand();
      }
    }

    return PrintJobFitting.FITTING_LEGACY.getCommand();
  }

  /**
   * This field has no default source in LegacyPrintHelper and stays "" unless set through its
   * setter.
   */
  public String getPaperTrayOptionName() {
    return paperTrayOptionName;
  }

  /**
   * Returns void, so unlike most setters it cannot be chained.
   */
  public void setPaperTrayOptionName(String paperTrayOptionName)
  {
    this.paperTrayOptionName = paperTrayOptionName;
  }

  public Boolean getShowCrossPlatformPrintWindow()
  {
    return showCrossPlatformPrintWindow;
  }

  public void setShowCrossPlatformPrintWindow(Boolean showCrossPlatformPrintWindow)
  {
    this.showCrossPlatformPrintWindow = showCrossPlatformPrintWindow;
  }

  public String getPrinterPlugin()
  {
    return printerPlugin;
  }

  /**
   * Returns void, so it cannot be chained; LegacyPrintHelper calls it last for that reason.
   */
  public void setPrinterPlugin(String printerPlugin)
  {
    this.printerPlugin = printerPlugin;
  }
}
