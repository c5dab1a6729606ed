/*
 * Runs the CUPS command-line tools at fixed /usr/bin paths on macOS and Linux and parses their
 * text output. getPrinterDataList turns the lpstat -a queues into PrinterBean entries, showing
 * each printer by its printer-info caption and reading size, duplex and tray choices from
 * lpoptions -l. processPrinting reverses that mapping, turning the caption in a job back into the
 * queue name before the helper builds the print command, or hands the file to a native PDF print
 * dialog instead. Every lookup starts fresh processes, and only the last printer list is kept
 * between calls.
 */
package com.calrilor.tool.services.printers.communicator;

import com.brinemex.pdfone.PDFOne;
import com.brinemex.pdfone.PdfPrinter;
import com.calrilor.tool.core.PlentyText;
import com.calrilor.tool.services.printers.PrinterService;
import com.calrilor.tool.services.printers.beans.PrinterBean;
import com.calrilor.tool.services.printers.helper.PlentyPrinterCupsHelper;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrinterCommunicatorForCups implements PrinterCommunicator {
	private static Logger logger = LogManager.getLogger("CalriLor");
	
    private ArrayList<PrinterBean> printerList = null;

    static {
		// Activates the PDF library license needed for the native print dialog
		PDFOne.activate("LICENSE_KEY_PLACEHOLDER", "PRODUCT_KEY_PLACEHOLDER");
	}
	
	
	
	/**
	 * Returns true only on macOS or Linux, and only when lpstat, lpoptions and lp all exist and
	 * are executable under /usr/bin; other install paths are not searched.
	 */
	public boolean isServiceAvailable(){
		if (SystemUtils.IS_OS_MAC || SystemUtils.IS_OS_LINUX) {
            File lpStat = new File("/usr/bin/lpstat");
            File lpOptions = new File("/usr/bin/lpoptions");
            File cups = new File("/usr/bin/lp");
            if(lpStat.exists() && lpStat.canExecute() && lpOptions.exists() && lpOptions.canExecute() && cups.exists() && cups.canExecute()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public ArrayList<PrinterBean> getPrinterDataList(){
        printerList = new ArrayList<PrinterBean>();
        
        ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpstat", "-a");
        Process p;
        try {
            p = pb.start();
            BufferedReader stream = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String lpStatLine;
            while ((lpStatLine = stream.readLine()) != null) {
            	// Each lpstat -a line starts with the queue name, so the first space-separated
            	// token is taken, e.g. "Office_Laser accepting requests since ..." gives
            	// Office_Laser. An empty line, or one that starts with a space, yields an empty
            	// first token and is logged and skipped.
            	String[] printerInfoParts = lpStatLine.split(" ");
            	if(printerInfoParts[0] == null || printerInfoParts[0].length() <= 0)
				{
            		logger.error("'{}' could not be parsed!", lpStatLine);
        			continue;
				}
            	
            	List<String> paperTrays = new ArrayList<String>();
            	List<String> paperSizes = new ArrayList<String>();
                List<String> paperOrientations = new ArrayList<String>();
                List<String> duplexModi = new ArrayList<String>();
                String printerNameFromPrinterInfo = printerInfoParts[0];
                
                // The shown name is the printer-info caption, falling back to the queue name;
                // processPrinting relies on getCupsNameByCaption to map it back.
                String printerCaption = loadPrinterCaption(printerNameFromPrinterInfo);

            	String printerName = printerCaption;
            	List<String> printerPlugins = new ArrayList<String>();
				
				ProcessBuilder lpoptions = null;
				Process lpoptionsProcess = null;
				lpoptions = new ProcessBuilder("/usr/bin/lpoptions", "-p", printerNameFromPrinterInfo, "-l");
				lpoptionsProcess = lpoptions.start();
				BufferedReader optionsStream = new BufferedReader(new InputStreamReader(lpoptionsProcess.getInputStream()));
				String lpOptionsLine;
				while((lpOptionsLine = optionsStream.readLine()) != null)
				{
					// lpoptions -l prints one option per line as key/label, a colon, then the
					// choices, with an asterisk marking the default. The greedy first group takes
					// everything before the last ": ", and because one match consumes the whole
					// line, the inner loop runs at most once per line.
					Pattern pattern = Pattern.compile("(.+)(:\\s)(.+)");
					Matcher matcher = pattern.matcher(lpOptionsLine);

					while(matcher.find()){
						
						// LOAD PAGE SIZES

						if(matcher.group(1).toLowerCase().indexOf("pagesize") != -1)
						{
							String[] pageSizeData = matcher.group(3).split(" ");
							
							for(String pageSize : pageSizeData){
								
								// Every custom-size choice collapses to the bare word Custom, so
								// several such choices add repeated Custom entries, and any
								// default marker on them is dropped.
								if(pageSize.startsWith("Custom") || pageSize.startsWith("*Custom")){
									pageSize = "Custom";
								}
								
								String cleanedPageSize = cleanOption(pageSize);
								paperSizes.add(cleanedPageSize);
							}
						}
						
						// LOAD DUPLEX MODI
						if(matcher.group(1).toLowerCase().indexOf("duplex") != -1)
						{
							String[] duplexData = matcher.group(3).split(" ");
							
							for(String duplexModus : duplexData){
								
								String cleanedDuplexModus = cleanOption(duplexModus);								
								duplexModi.add(cleanedDuplexModus);
							}
						}
						
						
						// LOAD PAPER TRAY

						if(matcher.group(1).toLowerCase().indexOf("inputslot") != -1)
						{
							String[] inputSlotData = matcher.group(3).split(" ");
							
							for(String paperTray : inputSlotData){
								
								String cleanedPaperTray = cleanOption(paperTray);
								paperTrays.add(cleanedPaperTray);
							}
						}

					}
				}
				
				paperOrientations.add("portrait");
				paperOrientations.add("landscape");
				paperOrientations.add("reverse-portrait");
				paperOrientations.add("reverse-landscape");
				
				// An empty tray or duplex list gets one placeholder entry, so the lists are never
				// empty.
				if(paperTrays.isEmpty()){
					String defaultPaperTray = com.calrilor.tool.core.PlentyText.getString("printerMediaTrayDefault");
					paperTrays.add(defaultPaperTray);
				}
				
				if(duplexModi.isEmpty()){
					String defaultDuplexModus = com.calrilor.tool.core.PlentyText.getString("printerNoDuplexAvailable");
					duplexModi.add(defaultDuplexModus);
                }
                
                if(paperSizes.isEmpty()){
                    paperSizes.add("Custom");
                }
				

				//Adding printer plugin
				printerPlugins.add("Default");
				
				// Every printer gets the same plugin list: Default first, then the name of each
				// communicator that PrinterService reports as available.
				for(PrinterCommunicator printerCommunicator : PrinterService.getInstance().getAvailablePrinterPlugins()){
					printerPlugins.add(printerCommunicator.getPrinterPluginName());
				}
				
				PrinterBean printerBean = new PrinterBean(printerName, paperSizes, paperTrays, duplexModi, paperOrientations, printerPlugins);
				printerList.add(printerBean);

            }

        } catch (IOException ex) {
            // The catch sits outside the loop, so an IOException from lpstat or from any lpoptions
            // call ends parsing and returns the printers collected so far.
            logger.error("", ex);
        }
        
        return printerList;
	}
	
	/**
	 * Runs lpstat -a again and starts one lpoptions per queue until a caption equals the given
	 * one, then returns that queue name. With duplicate captions the first listed queue wins; no
	 * match, or an IOException, gives an empty string. A queue without printer-info still matches
	 * by its own name, since its caption falls back to it.
	 */
	private String getCupsNameByCaption(String caption){
        ProcessBuilder pb = new ProcessBuilder("/usr/bin/lpstat", "-a");
		Process p;
		try {
			p = pb.start();

			BufferedReader stream = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String lpStatLine;
			while ((lpStatLine = stream.readLine()) != null) {
				String[] printerInfoParts = lpStatLine.split(" ");
				if(printerInfoParts[0] != null && printerInfoParts[0].length() > 0){
					
	            	String printerName = printerInfoParts[0];
	            	String printerDescriptionName = loadPrinterCaption(printerName);
	            	
	            	if(printerDescriptionName.equals(caption)){
	            		return printerName;
	            	}
				}
				
			}
		} catch (IOException e) {
			logger.warn("no printer found for: " + caption);
			return "";
		}
		
		return "";
	}
	
	/**
	 * Reads only the first output line of lpoptions -p and takes the text between printer-info='
	 * and the next quote, e.g. printer-info='Office Laser' gives Office Laser. Without a match, or
	 * on an IOException, the queue name is returned unchanged, and the process is destroyed in
	 * either case.
	 */
	private String loadPrinterCaption(String printerName){
		String caption = printerName;
		Process lpoptionsProcess = null;
		
		try {
			ProcessBuilder lpoptions = new ProcessBuilder("/usr/bin/lpoptions", "-p", printerName);

			lpoptionsProcess = lpoptions.start();

			try (BufferedReader optionsStream = new BufferedReader(new InputStreamReader(lpoptionsProcess.getInputStream()))) {
			String lpOptionsLine;
			
			if((lpOptionsLine = optionsStream.readLine()) != null){
				Pattern patternPrinterInfo = Pattern.compile("(?:printer-info=')([^']*)");
				Matcher matcherPrinterInfo = patternPrinterInfo.matcher(lpOptionsLine);
				
				if(matcherPrinterInfo.find()){
					caption = matcherPrinterInfo.group(1);
				}
				
			}
			}
			
		} catch (IOException e) {
			logger.error("Exception while loading name for printer: " + printerName, e);
		} finally {
			if (lpoptionsProcess != null) {
				lpoptionsProcess.destroy();
			}
		}
		
		return caption;
	}
	
	/**
	 * Returns the option key of the first InputSlot line, taken as the part of group 1 before the
	 * slash, e.g. "InputSlot/Media Source: Tray1 *Auto" gives InputSlot; the choices are ignored.
	 * No such line, or an IOException, gives an empty string.
	 */
	private String loadPaperTrayOptionName(String printerName){
		
		try {
			ProcessBuilder lpoptions = new ProcessBuilder("/usr/bin/lpoptions", "-p", printerName, "-l");
			Process lpoptionsProcess = null;

			lpoptionsProcess = lpoptions.start();

			BufferedReader optionsStream = new BufferedReader(new InputStreamReader(lpoptionsProcess.getInputStream()));
			String lpOptionsLine;
			
			while((lpOptionsLine = optionsStream.readLine()) != null){
				Pattern pattern = Pattern.compile("(.+)(:\\s)(.+)");
				Matcher matcher = pattern.matcher(lpOptionsLine);

				while(matcher.find()){
					
					// LOAD PAPER TRAY

					if(matcher.group(1).toLowerCase().indexOf("inputslot") != -1)
					{
						String[] inputSlotData = matcher.group(1).split("/");
						
						if(inputSlotData.length > 0){
							return inputSlotData[0];
						}
					}

				}
			}
		} catch (IOException e) {
			logger.error("Exception while loading paperTrayOptionName for printer: " + printerName, e);
		}
		
		return "";
	}
	
	/**
	 * Strips one leading asterisk, the CUPS default marker, e.g. "*A4" becomes A4. An empty token,
	 * such as split produces between two spaces, makes substring(0, 1) throw
	 * StringIndexOutOfBoundsException.
	 */
	private String cleanOption(String option){
		if(option.substring(0, 1).equals("*")){
			return option.substring(1);
		}
		
		return option;
	}
	
	/**
	 * Synchronized, so one instance runs one job at a time. An isShowDialog value of 1 or more
	 * takes the dialog path and skips lp entirely. Otherwise the job is changed in place: its
	 * caption is replaced by the queue name and, if found, the tray option key is set, both before
	 * the helper builds the arguments. A failed start or read, or an unknown caption, is thrown as
	 * IllegalStateException.
	 */
	public synchronized void processPrinting(PrintJobData printJobData){
		logger.info("Process printing with cups");
		
		if(printJobData.isShowDialog() >= 1){
			logger.info("Open dialog");
			openPrinterDialog(printJobData);
			return;
		}
		
		String cupsPrinterName = getCupsNameByCaption(printJobData.getPrinterName());
		
		if(cupsPrinterName.isEmpty() == false){
			printJobData.setPrinterName(cupsPrinterName);
			
			String paperTrayPaperName = loadPaperTrayOptionName(cupsPrinterName);
			
			if(paperTrayPaperName.isEmpty() == false){
				printJobData.setPaperTrayOptionName(paperTrayPaperName);
			}
			try {
				List<String> args = PlentyPrinterCupsHelper.buildArgs(printJobData);
				logger.info("Print arguments:" + args);
				ProcessBuilder lpTool = new ProcessBuilder(args);
				
				StopWatch stopWatch = new StopWatch();
				stopWatch.start();
				logger.info("Start printing!");
				Process lpProcess = lpTool.start();
				
				BufferedReader printingOutput = new BufferedReader(new InputStreamReader(
						lpProcess.getInputStream()));
		
				String outputLine;
				
				// Reading to end of stream waits until lp closes its output, so the logged time
				// covers the run up to that point.
				while((outputLine = printingOutput.readLine()) != null)
				{
					logger.info("OutputLine:" + outputLine);
				}
				stopWatch.stop();
				logger.info("Finished print! Time usage: {}ms", stopWatch.getTime());
			} catch (IOException exc) {
				logger.error("", exc);
				throw new IllegalStateException("Error while printing with cups", exc);
			}
			
		} else {
			logger.error("Printer name not found for: " + printJobData.getPrinterName());
			throw new IllegalStateException("Printer name not found for: " + printJobData.getPrinterName());
		}			
	}
	
	/**
	 * Loads the file into PdfPrinter, preselects the job's printer name, which on this path is
	 * still the caption, and shows the native print dialog before closing the document. A missing
	 * file is only logged, and every exception is logged and swallowed, so processPrinting returns
	 * normally even when the dialog fails.
	 */
	private void openPrinterDialog(PrintJobData printJobData){
		File printingFile= new File(printJobData.getDocumentFilePath());
		logger.info("printingFile: " + printingFile.getAbsolutePath());
		logger.info("printingFile.exists() " + printingFile.exists());
		
		try{
			//open a window where you can choose other printers
			PdfPrinter printer = new PdfPrinter();
			logger.debug("List of available printers: " + Arrays.toString(printer.getAvailablePrinterNames()));
			printer.loadDocument(printingFile);
			//set the printer you want to print on
			printer.setSelectedPrinterName(printJobData.getPrinterName()); 
			printer.showNativePrintDialog();
			printer.closeDocument();
		   
		}catch(Exception e){
			logger.error("ERROR openPrinterDialog: ", e);
		}
	}

	@Override
	public String getPrinterPluginName() {
		return "Cups";
	}
}
