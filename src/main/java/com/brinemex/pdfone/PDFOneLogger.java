package com.brinemex.pdfone;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Enable Logging for PDF One.
 */
public class PDFOneLogger{
	final static String logFileName = "PDFOneLog.log";
	static private Vector handlers = new Vector();
	static volatile private boolean defaultFileHandlerOn = true;
	static private FileHandler defaultFileHandler = null;
	static volatile private boolean loggingOn = false;

	static Class class$com$brinemex$pdfone$PDFOneLogger;

	/**
	 * Logger for this package.
	 */
	public final static Logger logger = Logger.getLogger(
			((class$com$brinemex$pdfone$PDFOneLogger == null) ?
					(class$com$brinemex$pdfone$PDFOneLogger = 
				loadClass("com.brinemex.pdfone.PDFOneLogger")):class$com$brinemex$pdfone$PDFOneLogger)
				.getName());

	static {
		logger.setUseParentHandlers(false);
	}

	/**
	 * Sets whether or not logging is to be ON.  By default its OFF.  To
	 * specify a custom written logging Handler, calls can be made to addHandler
	 * and removeHandler.
	 *
	 * @param isLoggingOn boolean: Where true to indicate that logging is to be ON,
	 *                otherwise false and logging will be OFF
	 * @throws SecurityException a SecurityException if a security manager exists and if
	 *         the caller does not have LoggingPermission("control").
	 * @throws IOException if there are IOExceptions opening the files.
	 */
	public synchronized static void setLoggingOn(boolean isLoggingOn) throws SecurityException, IOException {
		loggingOn = isLoggingOn;
		if(isLoggingOn){
			// since logging is ON, add user added handlers
			Iterator iterator = handlers.iterator();
			while (iterator.hasNext()) {
				Handler handler = (Handler) iterator.next();
				logger.addHandler(handler);
			}
			if(defaultFileHandlerOn){
				setDefaultLogFileHandlerOn(true);
			}
		}else{
			//logging is OFF, remove all handlers
			Iterator iterator = handlers.iterator();
			while (iterator.hasNext()) {
				Handler handler = (Handler) iterator.next();
				logger.removeHandler(handler);
			}
			handlers.remove(defaultFileHandler);
			logger.removeHandler(defaultFileHandler);
			if(defaultFileHandler != null){
				defaultFileHandler.close();
				defaultFileHandler = null;
			}
		}
	}

	/**
	 * Sets whether or not the Logger has to use Parent handlers.
	 *
	 * By default this is OFF.
	 *
	 * @param useParentHandlers boolean: where true indicates this parameter is ON.
	 */
	public synchronized static void setUseParentHandlersOn(boolean useParentHandlers){
		logger.setUseParentHandlers(useParentHandlers);
	}

	/**
	 * Checks if the Logger is using Parents Handlers or not.
	 * @return boolean: where true indicates this parameter is ON.
	 */
	public static boolean isUseParentHandlersOn(){
		return logger.getUseParentHandlers();
	}

	/**
	 * Sets the default ("PDFOneLog.log") log handler, by default its set to TRUE
	 *
	 * @param isDefaultLogFileHandlerOn whether to set the default log handler ON or OFF.
	 * 							when set to true the default log handler will be added if not already added.
	 * @throws SecurityException thrown when security manager exists and its checkWrite
	 * 						     method denies write access to the file.
	 *
	 * @throws IOException thrown if some IO error occurs
	 */
	public static void setDefaultLogFileHandlerOn(boolean isDefaultLogFileHandlerOn) throws SecurityException, IOException {
		defaultFileHandlerOn = isDefaultLogFileHandlerOn;
		if(isDefaultLogFileHandlerOn){
			if(defaultFileHandler == null){
				defaultFileHandler = new FileHandler(logFileName, true);
				defaultFileHandler.setFormatter(new SimpleFormatter());
				defaultFileHandler.setLevel(Level.ALL);
			}
			if(!handlers.contains(defaultFileHandler)){
				handlers.add(defaultFileHandler);
				if(loggingOn){
					logger.addHandler(defaultFileHandler);
				}
			}
		}else{
			handlers.remove(defaultFileHandler);
			if(defaultFileHandler != null){
				logger.removeHandler(defaultFileHandler);
				defaultFileHandler.close();
				defaultFileHandler = null;
			}
		}
	}

	/**
	 * Removes the handler from Logging.
	 *
	 * @param handler the handler to be removed.
	 */
	public synchronized static void removeHandler(Handler handler){
		logger.removeHandler(handler);
		handlers.remove(handler);
	}

	/**
	 * returns if Logging is ON
	 * @return boolean: where true indicates logging is ON and false indicates logging is OFF.
	 */
	public static boolean isLoggingOn(){
		return loggingOn;
	}

	/**
	 * Helper method to support class loading
	 *
	 * @param className name of the class to be loaded
	 * @return the loaded class
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Adds a user defined logging handler.
	 *
	 * @param handler the handler to be added.
	 */
	public synchronized static void addHandler(Handler handler){
		if(handler == null)
			return;
		if(!handlers.contains(handler)){
			handlers.add(handler);
			if(loggingOn){
				logger.addHandler(handler);
			}
		}
	}

	/**
	 * Checks whether or not default log file handler is ON or OFF.
	 * By default this is ON.
	 *
	 * @return boolean: returns TRUE to indicate default log handler is in use.
	 */
	public static boolean isDefaultLogFileHandlerOn(){
		return defaultFileHandlerOn;
	}
}
