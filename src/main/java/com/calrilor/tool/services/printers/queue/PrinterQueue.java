/*
 * Runs print jobs one at a time, in submission order, on the single background thread of a static
 * executor. Both addPrintJob overloads submit to that executor and return the Future. Calling get
 * on it yields any exception the job threw, since nothing here logs it. A shutdown hook stops
 * intake when the JVM exits.
 */
package com.calrilor.tool.services.printers.queue;

import com.calrilor.tool.services.printers.communicator.PrinterCommunicator;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrinterQueue {

    private static Logger logger = LogManager.getLogger("CalriLor");

    private static ExecutorService queueService;

    static {
        queueService = Executors.newSingleThreadExecutor();
        Runtime.getRuntime().addShutdownHook(new Thread(PrinterQueue::shutdownQueue));
    }

    public static synchronized Future addPrintJob(Callable job) {
        return queueService.submit(job);
    }

    public static synchronized Future addPrintJob(PrinterCommunicator communicator, PrintJobData job) {
        return PrinterQueue.addPrintJob(() -> {
            communicator.processPrinting(job);
            return null;
        });
    }

    public static void shutdownQueue() {
        logger.info("Shutting down printer queue!");
        queueService.shutdown();
        try {
            // Waits up to 10 seconds for queued and running jobs. The boolean result isn't
            // checked, so the hook returns either way.
            queueService.awaitTermination(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            logger.error(e.getMessage());
        }
    }
}
