package com.calrilor.tool.servlets.beans.printers;

import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.common.PDFMerger;
import com.calrilor.tool.helper.Base64Helper;

import io.swagger.annotations.ApiModelProperty;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.RandomStringUtils;

public class PlentyPrintJob {
    private String id;
    private String description;
    private String documentType;
    /**
     * ID of the printer configuration to use
     */
    @ApiModelProperty(required = true, allowEmptyValue = false)
    private Integer printerConfigId;
    /**
     * Number of print copies
     */
    @ApiModelProperty(allowableValues = "range[1, infinity]")
    private Integer copies;
    /**
     * Whether the print job should be stored in the print history.
     */
    private Boolean storeInPrintHistory;
    /**
     * References providing print job details
     */
    private List<DocumentReference> references;
    /**
     * Files with print data; only base64 encoded PDF files are printed
     */
    @ApiModelProperty(required = true, allowEmptyValue = false)
    private List<Document> files;
    @ApiModelProperty(hidden = true)
    private File file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public Integer getPrinterConfigId() {
        return printerConfigId;
    }

    public void setPrinterConfigId(Integer printerConfigId) {
        this.printerConfigId = printerConfigId;
    }

    public Integer getCopies() {
        return copies;
    }

    public void setCopies(Integer copies) {
        this.copies = copies;
    }

    public Boolean getStoreInPrintHistory() {
        return storeInPrintHistory;
    }

    public void setStoreInPrintHistory(Boolean storeInPrintHistory) {
        this.storeInPrintHistory = storeInPrintHistory;
    }

    public List<DocumentReference> getReferences() {
        return references;
    }

    public void setReferences(List<DocumentReference> references) {
        this.references = references;
    }

    public List<Document> getFiles() {
        return files;
    }

    public void setFiles(List<Document> files) {
        this.files = files;
    }

    public File getFile() {
        if (file != null && file.exists()) {
            return file;
        }
        PDFMerger pdfMerger = new PDFMerger();
        List<String> contents = files.stream()
                .filter( f -> f.getMimeType().equals("application/pdf") &&
                        f.getEncoding().equals("base64") )
                .map(Document::getContent)
                .collect(Collectors.toList());
        if (!contents.isEmpty()) {
            contents.forEach( c -> pdfMerger.addFile(Base64Helper.getByteArrayFromBase64String(c)) );
            String fileName = documentType + "_" + RandomStringUtils.random(10, true, true) + ".pdf";
            if (!new File(fileName).getName().equals(fileName)) {
                return null;
            }
            String filePath = ApplicationSettings.getDownloadTempPath() + fileName;
            if (pdfMerger.setDestination(filePath).merge()) {
                file = new File(filePath);
                return file;
            }
        }
        return null;
    }
}
