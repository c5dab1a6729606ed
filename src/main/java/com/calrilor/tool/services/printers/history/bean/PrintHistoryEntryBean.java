/*
 * Maps one row of the print_history table through ORMLite annotations, each annotated field being
 * one column, named explicitly except for the id. Callers fill an entry through the setters before
 * it is stored, and ORMLite builds new instances when it reads rows back.
 */
package com.calrilor.tool.services.printers.history.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One printed document in the print history. The id is generated on insert; the date is stored as
 * text.
 */
@DatabaseTable(tableName = "print_history")
public class PrintHistoryEntryBean {
    /**
     * The database assigns this value on insert, so it stays null until the entry has been stored;
     * there is no setter for it.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "printer_config_id")
    private Integer printerConfigId;

    @DatabaseField(columnName = "document_type")
    private String documentType;

    @DatabaseField(columnName = "file_path")
    private String filePath;

    @DatabaseField(columnName = "description")
    private String description;

    /**
     * Kept as plain text, so sorting or comparing on this column follows the string form the
     * caller writes.
     */
    @DatabaseField(columnName = "date")
    private String date;

    /**
     * ORMLite needs this no-argument constructor to create instances when it reads rows.
     */
    public PrintHistoryEntryBean() {
    }

    public Integer getId() {
        return id;
    }

    public Integer getPrinterConfigId() {
        return printerConfigId;
    }

    public void setPrinterConfigId(Integer printerConfigId) {
        this.printerConfigId = printerConfigId;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
