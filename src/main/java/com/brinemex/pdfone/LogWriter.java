package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.levigo.jbig2.util.cache.CacheFactory;

import java.io.FileWriter;
import java.io.IOException;

class LogWriter {

	static String logFileName = "PDFOneForJava.log";
	static String logDirectory = "";

	public synchronized static void setLoggingDirectoryPath(String directoryPath) {
		logDirectory = directoryPath;
		if(!directoryPath.trim().equals("") && !directoryPath.endsWith("")) {
			logDirectory = logDirectory + PdfFilter.decodeString("");
		}
	}

	public synchronized static void logMessage(String message) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(logDirectory + logFileName, true);
			writer.append(message + "");
		} catch (IOException e) {
			// failures to write the log are ignored
		} finally {
			if(writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
