/*
 * Holds sample JSON documents as string constants for a printer configuration, print jobs, file
 * entries, a collection request and a print history entry. Each value repeats, character for
 * character, the text of the matching constant in ApiDocuExamples. A change to one sample
 * therefore has to be made in both places to keep them equal.
 */
package com.calrilor.tool.examples;

/**
 * Example JSON objects.
 *
 */
public class JsonObjectExamples {

    /**
     * Booleans and numbers are JSON literals rather than quoted strings, while duplexMode is an
     * empty string.
     */
    public static final String PRINTER_CONFIG = "{\n"+
            "    \"configName\": \"Drucker Client Raum\",\n" +
            "    \"printerName\": \"Brother HL-2270DW series\",\n" +
            "    \"paperTray\": \"AutoSelect\",\n" +
            "    \"paperSize\": \"A4\",\n" +
            "    \"paperOrientation\": \"portrait\",\n" +
            "    \"paperScale\": \"fit_to_page\",\n" +
            "    \"duplexMode\": \"\",\n" +
            "    \"showPrintDialog\": false,\n" +
            "    \"paperHeight\": 0,\n" +
            "    \"paperWidth\": 0,\n" +
            "    \"marginLeft\": 0,\n" +
            "    \"marginRight\": 0,\n" +
            "    \"marginTop\": 0,\n" +
            "    \"marginBottom\": 0,\n" +
            "    \"autoRotateAndCenter\": false,\n" +
            "    \"printerPlugin\": \"Standard\"\n" +
            "}";

    /**
     * Holds an array with a single job where copies is 0 and storeInPrintHistory is true. The file
     * references are empty and the two content blocks carry base64 and empty encodings.
     */
    public static final String PRINTJOBS = "[\n" +
            "  {\n" +
            "    \"id\": \"testPrint1\",\n" +
            "    \"documentType\": \"invoice\",\n" +
            "    \"description\": \"2\",\n" +
            "    \"printerConfigId\": 1,\n" +
            "    \"copies\": 0,\n" +
            "    \"storeInPrintHistory\": true,\n" +
            "    \"fileReferences\": [],\n" +
            "    \"fileContentList\": [\n" +
            "      {\n" +
            "        \"formParameter\": \"file1\",\n" +
            "        \"encoding\": \"base64\",\n" +
            "        \"type\": \"application/pdf\"\n" +
            "      },\n" +
            "      {\n" +
            "        \"formParameter\": \"file2\",\n" +
            "        \"encoding\": \"\",\n" +
            "        \"type\": \"application/pdf\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "]";

    /**
     * Holds two file entries that differ in id, name, formParameter and encoding. Both share the
     * same directory and the pdf extension.
     */
    public static final String FILES_JSON = "[\n" +
            "  {\n" +
            "    \"id\": \"1\",\n" +
            "    \"reference\": {\n" +
            "      \"extension\": \"pdf\",\n" +
            "      \"directory\": \"/private/var/spool/pdfwriter/exampleuser/neue test files/\",\n" +
            "      \"name\": \"testfile1\"\n" +
            "    },\n" +
            "    \"content\": {\n" +
            "      \"formParameter\": \"file1\",\n" +
            "      \"encoding\": \"base64\",\n" +
            "      \"type\": \"application/pdf\"\n" +
            "    }\n" +
            "  },\n" +
            "  {\n" +
            "    \"id\": \"2\",\n" +
            "    \"reference\": {\n" +
            "      \"extension\": \"pdf\",\n" +
            "      \"directory\": \"/private/var/spool/pdfwriter/exampleuser/neue test files/\",\n" +
            "      \"name\": \"testfile2\"\n" +
            "    },\n" +
            "    \"content\": {\n" +
            "      \"formParameter\": \"file2\",\n" +
            "      \"encoding\": \"\",\n" +
            "      \"type\": \"application/pdf\"\n" +
            "    }\n" +
            "  }\n" +
            "]";

    /**
     * targetFileReference has the same directory, extension and name fields as a file reference in
     * FILES_JSON, but no id.
     */
    public static final String COLLECTION_REQUEST = "{\n" +
            "  \"targetFileId\": \"merge_1\",\n" +
            "  \"fileReferences\": [],\n" +
            "  \"fileContentList\": [\n" +
            "    {\n" +
            "      \"formParameter\": \"file1\",\n" +
            "      \"encoding\": \"base64\",\n" +
            "      \"type\": \"application/pdf\"\n" +
            "    },\n" +
            "    {\n" +
            "      \"formParameter\": \"file2\",\n" +
            "      \"encoding\": \"\",\n" +
            "      \"type\": \"application/pdf\"\n" +
            "    }\n" +
            "  ],\n" +
            "  \"targetFileReference\": {\n" +
            "    \"directory\": \"/private/var/spool/pdfwriter/exampleuser/\",\n" +
            "    \"extension\": \"pdf\",\n" +
            "    \"name\": \"mergedfile\"\n" +
            "  }\n" +
            "}";

    /**
     * filePath is one full path ending in .pdf, instead of the split directory, name and extension
     * used by the file references.
     */
    public static final String PRINT_HISTORY_ENTRY = "{\n"+
            "  \"documentType\": \"invoice\",\n" +
            "  \"description\": \"2\",\n" +
            "  \"filePath\": \"/Users/exampleuser/Library/Caches/eu.calrilor.plentybase/Downloads/87edc072-db68-4b8a-a446-2dd682095faa_temp_1.pdf\",\n" +
            "  \"printerConfigId\": 1\n" +
            "}";
}
