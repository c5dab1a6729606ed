/*
 * Writes one input stream to the location a FileReferenceBean describes and wraps the outcome in
 * an ActionResult keyed by fileId, so callers receive a result instead of an exception.
 */
package com.calrilor.tool.services.files.service;

import com.calrilor.tool.services.files.bean.ActionResult;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.files.helper.FileStoringViaFileReferenceHelper;

import java.io.InputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SaveFileService {

	private static Logger logger = LogManager.getLogger("CalriLor");

	public static ActionResult saveInputStreamToFile(String fileId, FileReferenceBean fileReferenceBean, InputStream inputStream) {

		// validate the parameters
		if (fileReferenceBean == null || inputStream == null) {
			// A missing reference or stream fails at once, with no error message and without
			// calling the helper.
			return new ActionResult(fileId, false, null);
		}

		try {
			// store the input stream to the given file
			boolean success = FileStoringViaFileReferenceHelper.storeInputStreamToFile(fileReferenceBean, inputStream);

			// wrap the result as ActionResult
			String error = null;
			ActionResult fileSaveResponse = new ActionResult(fileId, success, error);
			return fileSaveResponse;
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			boolean success = false;
			// Any exception from the helper becomes a failed result whose message is the
			// exception's toString, class name included.
			String error = e.toString();
			ActionResult fileSaveResponse = new ActionResult(fileId, success, error);
			return fileSaveResponse;
		}

	}

}
