package com.calrilor.tool.core.common;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.lang3.time.StopWatch;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.multipdf.PDFMergerUtility;

/** A java wrapper for the {@link PDFMergerUtility} utility of pdfbox. */
public class PDFMerger {

    /** Do the real merging. */
    PDFMergerUtility mergerUtility = new PDFMergerUtility();

    /** {@link org.apache.logging.log4j.Logger} to log actions. */
    private static Logger logger;

    /** Set when an input file could not be added, so merge does not write an incomplete document. */
    private boolean sourceMissing = false;

    public PDFMerger() {
        // The logger is static but assigned per instance, so every new merger rebinds the shared
        // field to the same named logger.
        logger = LogManager.getLogger("CalriLor");
    }

    /** Add an input PDF to the merger. */
    public PDFMerger addFile(String fileName) {
        return addFile(new File(fileName));
    }

    /** Add an input PDF to the merger. */
    public PDFMerger addFile(File file) {
        try {
            // A missing file is logged and recorded, so the chain continues but merge reports
            // failure.
            this.mergerUtility.addSource(file);
        } catch (FileNotFoundException e) {
            logger.error(e);
            sourceMissing = true;
        }
        return this;
    }

    /** Add an input PDF to the merger. */
    public PDFMerger addFile(byte[] bytes){
        try(ByteArrayInputStream is = new ByteArrayInputStream(bytes)){
            // The whole array is read into a buffer here, so the stream can be closed at once
            // while the merger keeps its own copy.
            this.mergerUtility.addSource(RandomAccessReadBuffer.createBufferFromStream(is));
        } catch (Exception e) {
            logger.error(e);
            sourceMissing = true;
        }
        return this;
    }

    /** Set the destination file. */
    public PDFMerger setDestination(String fileName){
        mergerUtility.setDestinationFileName(fileName);
        return this;
    }

    /** Set the destination file. */
    public PDFMerger setDestination(File file){
        return setDestination(file.getPath());
    }

    /** Do the real merge and log some information. */
    public boolean merge(){
        if (sourceMissing) {
            logger.error("Not merging to {}: an input file was missing", mergerUtility.getDestinationFileName());
            return false;
        }
        StopWatch stopWatch = new StopWatch();
        stopWatch.start();
        boolean success = true;
        try {
            // Temp-file-only stream cache keeps large merged documents out of heap memory.
            mergerUtility.mergeDocuments(IOUtils.createTempFileOnlyStreamCache());
            // The elapsed time is read before the stopwatch is stopped in the finally block.
            logger.info("Successfully merged documents to {} ({}ms)",mergerUtility.getDestinationFileName(),stopWatch.getTime());
        } catch (IOException e) {
            logger.error(e);
            success = false;
        } finally {
            stopWatch.stop();
        }
        return success;
    }
}
