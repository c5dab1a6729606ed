package com.calrilor.tool.services.printers.beans;

import com.calrilor.tool.services.files.bean.FileContentBean;
import com.calrilor.tool.services.files.bean.FileReferenceBean;

import java.util.List;

/**
 * One print job of the print api: its files, given as references to stored files or as contents
 * sent with the request, and the printer configuration to print them with. Jackson fills the fields
 * from the json of the print api.
 */
public class FilePrintJobBean {
	String id;
	String documentType;
	String description;
	Integer printerConfigId;
	Integer copies;
	boolean storeInPrintHistory;
	boolean openPrintDialog;
	List<FileReferenceBean> fileReferences;
	List<FileContentBean> fileContentList;

	public String getId() {
		return id;
	}

	public String getDocumentType() {
		return documentType;
	}

	public String getDescription() {
		return description;
	}

	public Integer getPrinterConfigId() {
		return printerConfigId;
	}

	public Integer getCopies() {
		return copies;
	}

	public boolean isStoreInPrintHistory() {
		return storeInPrintHistory;
	}

	public boolean isOpenPrintDialog() {
		return openPrintDialog;
	}

	public List<FileReferenceBean> getFileReferences() {
		return fileReferences;
	}

	public List<FileContentBean> getFileContentList() {
		return fileContentList;
	}
}
