/*
 * Holds fixed sample values, mostly JSON text and string-typed parameters, shown as examples in
 * API documentation. Every value is a compile-time String constant, so nothing here is computed or
 * changed at run time. The JSON samples describe a file by a reference (directory, name,
 * extension) and by a content block (formParameter, encoding, MIME type). The print-job and
 * collection samples reuse that content-block shape in their fileContentList.
 */
package com.calrilor.tool.examples;

/**
 * Example values for the API documentation.
 *
 */
public class ApiDocuExamples {

    public static final String ACCESS_TOKEN = "test_token";
    /**
     * Describes the expected value in words rather than holding base64 data.
     */
    public static final String BASE_64_ENCODED_PDF_FILE = "An base64 encoded pdf file";
    /**
     * Holds two file entries with ids 1 and 2. The first declares base64 encoding and the second
     * an empty encoding, so both cases appear. The formParameter values file1 and file2 are the
     * same ones used in PRINTJOBS_JSON and COLLECTION_REQUEST_JSON.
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
    public static final String FILE_PATH = "/path/to/your/file.pdf";

    /**
     * Holds sample values for a log entry: level, tag, message and exception text.
     */
    public static final String LOG_LEVEL = "INFO";
    public static final String LOG_TAG ="TEST";
    public static final String LOG_MESSAGE = "TEST LOG MESSAGE";
    public static final String LOG_EXCEPTION = "TEST LOG EXCEPTION";

    /**
     * Holds an array with one print job whose printerConfigId of 1 matches PRINTER_CONFIG_ID.
     * fileReferences is an empty array, while fileContentList holds the same two content blocks as
     * FILES_JSON.
     */
    public static final String PRINTJOBS_JSON = "[\n" +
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
     * Holds a flat printer configuration. paperSize names a format while paperHeight, paperWidth
     * and all four margins are 0, and duplexMode is an empty string.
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
     * Identifier and paging samples are kept as strings even when they hold numbers.
     */
    public static final String PRINTER_CONFIG_ID = "1";
    public static final String PRINT_HISTORY_ENTRY_ID = "1";
    /**
     * Paging sample: page 1 with 10 items per page, sorted in ascending order.
     */
    public static final String PRINT_HISTORY_PAGE = "1";
    public static final String PRINT_HISTORY_ITEMS_PER_PAGE = "10";
    public static final String PRINT_HISTORY_ORDER = "asc";
    /**
     * Holds four ids separated by a comma and a space.
     */
    public static final String PRINT_HISTORY_ENTRY_ID_LIST = "1, 2, 3, 4";
    /**
     * Holds a request that names its result with targetFileId and places it with
     * targetFileReference. Its two sources are the content blocks in fileContentList, and
     * fileReferences stays empty.
     */
    public static final String COLLECTION_REQUEST_JSON = "{\n" +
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
     * Directory-listing samples where FILE_TYPE, WRITABLE, HIDDEN and DEPTH are strings, even
     * where they hold a boolean or a number.
     */
    public static final String DIRECTORY_PATH = "/path/to/your/directory/";
    public static final String FILE_TYPE = "directory";
    public static final String WRITABLE = "true";
    public static final String HIDDEN = "false";
    public static final String DEPTH = "1";



    /**
     * Holds one history entry pointing at a temporary PDF by full path. It uses the same
     * documentType, description and printerConfigId as PRINTJOBS_JSON.
     */
    public static final String PRINT_HISTORY_ENTRY = "{\n"+
            "  \"documentType\": \"invoice\",\n" +
            "  \"description\": \"2\",\n" +
            "  \"filePath\": \"/Users/exampleuser/Library/Caches/eu.calrilor.plentybase/Downloads/87edc072-db68-4b8a-a446-2dd682095faa_temp_1.pdf\",\n" +
            "  \"printerConfigId\": 1\n" +
            "}";
    /**
     * Plugin metadata samples; ACTIVATED is the string true, not a boolean.
     */
    public static final String PLUGIN_ID = "example.plugin.id";
    public static final String PLUGIN_NAME = "Example plugin";
    public static final String PLUGIN = "An jar file of the plugin";
    public static final String AUTHOR = "Example author";
    /**
     * Holds hex text of 32 characters, the length of an MD5 digest written in hex.
     */
    public static final String MD5_HASH = "3386fe60f6bc459a30c2e58dbd4a2842";
    public static final String VERSION = "1.0.1";
    public static final String ACTIVATED = "true";
}
