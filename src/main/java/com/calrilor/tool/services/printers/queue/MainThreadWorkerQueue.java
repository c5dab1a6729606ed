/*
 * Holds a process-wide, unbounded FIFO of Callable tasks that producers fill through addJobToQueue
 * or addPrintJobToQueue and that handleQueue drains by running each task on the thread that calls
 * it. The queue is the only shared state. Tasks do nothing until some thread enters handleQueue,
 * and that call never returns.
 */
package com.calrilor.tool.services.printers.queue;

import com.calrilor.tool.services.printers.communicator.PrinterCommunicator;
import com.calrilor.tool.services.printers.legacy.PrintJobData;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainThreadWorkerQueue
{

    private static Logger logger = LogManager.getLogger("CalriLor");

    //Worker queue for printing
    private static final BlockingQueue<Callable> workerQueue = new LinkedBlockingQueue<Callable>();

    public static BlockingQueue<Callable> getWorkerQueue()
    {
        return workerQueue;
    }

    public static boolean addJobToQueue(Callable job)
    {
        return workerQueue.add(job);
    }

    public static boolean addPrintJobToQueue(PrinterCommunicator communicator, PrintJobData job)
    {
        // The wrapper defers printing to the consuming thread. add on this unbounded queue returns
        // true rather than blocking.
        boolean isAddedToQueue = workerQueue.add(new Callable()
        {
            @Override
            public Object call() throws Exception
            {
                communicator.processPrinting(job);
                logger.info("Processed print job from queue");
                return null;
            }
        });

        logger.info("Added print job du queue");
        return isAddedToQueue;
    }

    public static void handleQueue()
    {
        logger.info("Start worker queue!");
        while (true)
        {
            try
            {
                // take blocks until a task arrives, so the loop idles without spinning. Any
                // Throwable from a task is logged, and the loop then takes the next task.
                Callable<?> task = workerQueue.take();
                task.call();
            }
            catch (Throwable e)
            {
                logger.error(e);
            }
        }
    }
}
