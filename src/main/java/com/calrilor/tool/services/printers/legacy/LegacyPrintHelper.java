/*
 * Turns print requests (a list of file-reference beans, a single bean, a PlentyPrintJob, or a bare
 * File with a config id and copy count) into PrintJobData and sends each one to a printer plugin.
 * Every entry point first builds the job data, either from a stored printer config looked up by id
 * or as a dialog-only job, and then hands it to print(PrintJobData, String). That method picks a
 * plugin by name, falling back to the default, queues processPrinting on MainThreadWorkerQueue and
 * blocks on a latch for up to ten minutes. Failures while building the data, selecting the plugin,
 * printing or waiting come back as an error PrintStatus rather than as an exception.
 */
package com.calrilor.tool.services.printers.legacy;

import com.calrilor.tool.error.ExceptionHolder;
import com.calrilor.tool.helper.BooleanHelper;
import com.calrilor.tool.helper.IntegerHelper;
import com.calrilor.tool.helper.StringHelper;
import com.calrilor.tool.services.printers.PrinterService;
import com.calrilor.tool.services.printers.beans.FileReferencePrintJobBean;
import com.calrilor.tool.services.printers.beans.PrintStatus;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.communicator.PrinterCommunicator;
import com.calrilor.tool.services.printers.printerConfig.manager.PrinterConfigManager;
import com.calrilor.tool.services.printers.queue.MainThreadWorkerQueue;
import com.calrilor.tool.servlets.beans.printers.PlentyPrintJob;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LegacyPrintHelper
{
  private static Logger logger = LogManager.getLogger("CalriLor");

  /**
   * Print List of printers jobs data
   * @param printJobDataList list of printers jobs data
   * @return list of printers statuses, or null if the given list is null
   */
  public static List<PrintStatus> print(List<FileReferencePrintJobBean> printJobDataList)
  {
    // A null list returns null rather than an empty list, while an empty list returns an empty
    // status list.
    if (printJobDataList == null)
    {
      logger.error("Empty printers job data list!");
      return null;
    }

    // There is one status per bean, in input order. The jobs run one after another because each
    // print call blocks until its job finishes or times out.
    List<PrintStatus> printStatusList = new ArrayList<PrintStatus>();
    for(FileReferencePrintJobBean fileReferencePrintJobBean : printJobDataList)
    {
      logger.info("Printing file: " + fileReferencePrintJobBean.getFilePath());
      PrintStatus printStatus = print(fileReferencePrintJobBean);
      printStatusList.add(printStatus);
    }
    return printStatusList;
  }

  /**
   * @param document File object pointing to the
   * printed document file
   * @param printerConfigId Printer Config store id
   * @param copies Number of copies to print
   * @return printers status object containing
   * potential errors and optional error message
   */
  public static PrintStatus print(File document, Integer printerConfigId, Integer copies)
  {
    // A null or non-existent file gets an error status with an empty job id. Its path is "" when
    // the file is null.
    if (document != null && document.exists())
    {
      PrintJobData printJobData;
      try
      {
        // Any exception while loading the config or building the job data is reported with its
        // message instead of being thrown.
        printJobData = getPrintJobData(document.getPath(), printerConfigId, copies);
      }
      catch (Exception e)
      {
        logger.error("Error printing: " + ExceptionUtils.getStackTrace(e));
        return new PrintStatus("", document.getPath(), true, e.getMessage());
      }
      // Only the last path segment is kept, so "/tmp/out/label.pdf" yields the job id "label.pdf".
      String fileName = FilenameUtils.getName(document.getPath()); // used as the print job id
      return print(printJobData, fileName);
    }
    else
    {
      return new PrintStatus("", (document != null ? document.getPath() : ""), true, "Document not found!");
    }
  }

  /**
   * Prints a single printers job bean
   *
   * @param printJob printers job to print
   * @return printers job status object
   */
  public static PrintStatus print(PlentyPrintJob printJob)
  {
    // printJob must not be null, because getFile and getId are called before any check.
    File document = printJob.getFile();
    String printJobId = printJob.getId();

    if (document != null && document.exists())
    {
      PrintJobData printJobData;
      try
      {
        printJobData = getPrintJobData(document.getPath(), printJob.getPrinterConfigId(), printJob.getCopies());
      }
      catch (Exception e)
      {
        logger.error("Error printing: " + ExceptionUtils.getStackTrace(e));
        return new PrintStatus(printJobId, document.getPath(), true, e.getMessage());
      }
      // Unlike the File overload, this uses the job's own id, so the status can be matched back to
      // the request.
      return print(printJobData, printJobId);
    }
    else
    {
      return new PrintStatus(printJobId, (document != null ? document.getPath() : ""), true, "Document not found!");
    }
  }

  /**
   * Prints a single simple printers job bean
   *
   * @param fileReferencePrintJobBean printers job referencing the document file
   * @return printers job status object
   */
  public static PrintStatus print(FileReferencePrintJobBean fileReferencePrintJobBean)
  {
    // The id is read before building the job data, so even an error status carries it.
    String printJobId = fileReferencePrintJobBean.getId();

    PrintJobData printJob;
    try
    {
      // This may return a dialog-only job when the bean asks to open the print dialog, in which
      // case its config id and copies are ignored.
      printJob = getPrintJobData(fileReferencePrintJobBean);
    }
    catch (Exception e)
    {
      logger.error("Error printing: " + ExceptionUtils.getStackTrace(e));
      return new PrintStatus(printJobId, fileReferencePrintJobBean.getFilePath(), true, e.getMessage());
    }
    PrintStatus printStatus = print(printJob, printJobId);
    logger.info("Got printers status");

    return printStatus;
  }

  /**
   * @param printJob printers job data to print
   * @param printJobId Printer job store id (may be empty)
   * @return printers job status object
   */
  public static PrintStatus print(PrintJobData printJob, String printJobId)
  {
    // The count of 1 is released by the queued task in its finally block, so the latch opens
    // whether processPrinting succeeds or throws.
    CountDownLatch countDownLatch = new CountDownLatch(1);
    try
    {
      String printerPluginName = printJob.getPrinterPlugin();
      logger.info("Printing with printer plugin: {}", printerPluginName);

      // The plugin is resolved on the calling thread before queueing, so a failed lookup skips the
      // queue and goes straight to the catch below.
      PrinterCommunicator printingService = getPrinterCommunicatorByPrinterPluginName(printerPluginName);

      // Written by the worker and read here only after await returns true. The countDown/await
      // pair makes the worker's write visible to this thread.
      ExceptionHolder exceptionHolder = new ExceptionHolder();

      MainThreadWorkerQueue.addJobToQueue(() ->
      {
        try
        {
          printingService.processPrinting(printJob);
        }
        catch (Throwable e)
        {
          // The exception is handed back through the holder because the queued task runs on
          // another thread and cannot throw into this one; an Error is handed back as its cause.
          exceptionHolder.setException(e instanceof Exception ? (Exception) e : new Exception(e.toString(), e));
        }
        finally
        {
          countDownLatch.countDown();
        }
        return null;
      });

      String filePath = printJob.getDocumentFilePath();

      //wait for 10 minutes
      if (!countDownLatch.await(10, TimeUnit.MINUTES))
      {
        // This returns without cancelling the queued task, so the job may still be pending or
        // running after the error status is handed back.
        return new PrintStatus(printJobId, filePath, true, "Printing timeout reached!");
      }

      if (exceptionHolder.getException() != null)
      {
        // The worker's exception is rethrown so the catch below turns it into an error status with
        // that exception's message.
        throw exceptionHolder.getException();
      }
      return new PrintStatus(printJobId, filePath, false, null);
    }
    catch (Exception e)
    {
      logger.error("Error printing: " + ExceptionUtils.getStackTrace(e));
      // The path is read again because the filePath local inside the try is out of scope here.
      String filePath = printJob.getDocumentFilePath();
      return new PrintStatus(printJobId, filePath, true, e.getMessage());
    }
  }

  /**
   * An unknown name, or one for which getPrinterPlugin returns null, falls back to the service's
   * default plugin.
   */
  private static PrinterCommunicator getPrinterCommunicatorByPrinterPluginName(String printerPlugin)
  {
    PrinterCommunicator selectedPrinter = PrinterService.getInstance().getPrinterPlugin(printerPlugin);

    if (selectedPrinter == null)
    {
      selectedPrinter = PrinterService.getInstance().getDefaultPrinterPlugin();
      logger.info("Using default printingService: " + selectedPrinter.getPrinterPluginName());
    }

    return selectedPrinter;
  }

  private static PrintJobData getPrintJobData(FileReferencePrintJobBean simplePrintJobData)
  {
    String filePath = simplePrintJobData.getFilePath();
    Integer printerConfigId = simplePrintJobData.getPrinterConfigId();
    Integer numberOfCopies = simplePrintJobData.getNumberOfCopies();
    Boolean openPrintDialog = simplePrintJobData.getOpenPrintDialog();

    //open print dialog
    if (openPrintDialog != null && openPrintDialog)
    {
      return getPrintJobDataWithOpeningPrintDialog(filePath);
    }

    logger.info("filePath: {}, printerConfigId: {}", filePath, printerConfigId);
    return getPrintJobData(filePath, printerConfigId, numberOfCopies);
  }

  private static PrintJobData getPrintJobData(String pdfPath, Integer printerConfigId,
          Integer numberOfCopies)
  {
    // The config is dereferenced in the logging call right away. If it is null, a
    // NullPointerException is thrown, which every caller catches into an error status.
    PrinterConfigDataBean printerConfig = PrinterConfigManager.getPrinterConfig(printerConfigId);
    logger.info("printerConfigId: {}, config name: {}, printer name: {}, number of copies: {}",
        printerConfigId, printerConfig.getConfigName(), printerConfig.getPrinterName(),
        numberOfCopies);

    return getPrintJobData(pdfPath, numberOfCopies, printerConfig);
  }

  /**
   * Maps a printer config onto a new job. String settings pass through StringHelper, each size and
   * margin value goes through Double.valueOf before IntegerHelper converts it, and the boolean
   * flags become Integers through BooleanHelper.
   */
  public static PrintJobData getPrintJobData(String pdfPath, Integer numberOfCopies,
          PrinterConfigDataBean printerConfig)
  {
    String printerName = StringHelper.getString(printerConfig.getPrinterName());
    String paperSize = StringHelper.getString(printerConfig.getPaperSize());
    String paperTray = StringHelper.getString(printerConfig.getPaperTray());
    String duplexModusMode = StringHelper.getString(printerConfig.getDuplexMode());
    Integer paperHeight = IntegerHelper.getInteger(Double.valueOf(printerConfig.getPaperHeight()));
    Integer paperWidth = IntegerHelper.getInteger(Double.valueOf(printerConfig.getPaperWidth()));
    String paper_scale = StringHelper.getString(printerConfig.getPaperScale());
    Integer show_printing_dialog = BooleanHelper.getBooleanAsInteger(printerConfig.isShowPrintDialog());
    Integer pageMarginTop = IntegerHelper.getInteger(Double.valueOf(printerConfig.getMarginTop()));
    Integer pageMarginLeft = IntegerHelper.getInteger(Double.valueOf(printerConfig.getMarginLeft()));
    Integer pageMarginBottom = IntegerHelper.getInteger(Double.valueOf(printerConfig.getMarginBottom()));
    Integer pageMarginRight = IntegerHelper.getInteger(Double.valueOf(printerConfig.getMarginRight()));
    Integer autoRotateCenter = BooleanHelper.getBooleanAsInteger(printerConfig.isAutoRotateAndCenter());
    String printerPlugin = StringHelper.getString(printerConfig.getPrinterPlugin());
    String paperOrientation = StringHelper.getString(printerConfig.getPaperOrientation());

    PrintJobData printJob = new PrintJobData(pdfPath, printerName);
    // The copy count is stored as given, without a range or null check.
    printJob.setNumberOfCopies(numberOfCopies);
    printJob.setPaperFormat(paperSize);
    printJob.setPaperTray(paperTray);
    printJob.setDuplexMode(duplexModusMode);
    printJob.setOrientation(paperOrientation);
    printJob.setPaperSizeCustomHeight(paperHeight);
    printJob.setPaperSizeCustomWidth(paperWidth);
    printJob.setPaperScaling(paper_scale);
    printJob.setShowDialog(show_printing_dialog);
    printJob.setAutoCenter(autoRotateCenter);
    printJob.setPrinterPlugin(printerPlugin);

    // setMargin takes primitive ints, so a null would fail on unboxing. If any margin is null, all
    // four keep PrintJobData's default of 0.
    if (pageMarginTop != null && pageMarginLeft != null && pageMarginBottom != null
            && pageMarginRight != null)
    {
      printJob.setMargin(pageMarginTop, pageMarginLeft, pageMarginBottom, pageMarginRight);
    }

    return printJob;
  }

  /**
   * Only the path and showDialog = 1 are set here. The printer name and plugin stay empty, so
   * print(PrintJobData, String) looks up the plugin by "" and uses the default when that lookup
   * returns null.
   */
  private static PrintJobData getPrintJobDataWithOpeningPrintDialog(String pdfPath)
  {
    PrintJobData printJob = new PrintJobData(pdfPath, "");
    printJob.setShowDialog(1);
    return printJob;
  }
}
