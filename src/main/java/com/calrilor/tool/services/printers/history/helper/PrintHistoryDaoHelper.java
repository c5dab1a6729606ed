/*
 * Write helpers around the shared print history DAO. Single saves go through createOrUpdate and
 * batch work through the DAO's batch call. Both log failures instead of throwing them.
 */
package com.calrilor.tool.services.printers.history.helper;

import com.j256.ormlite.dao.Dao;
import com.calrilor.tool.services.printers.history.bean.PrintHistoryEntryBean;
import com.calrilor.tool.services.printers.history.service.PrintHistoryService;

import java.util.concurrent.Callable;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrintHistoryDaoHelper {
    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * An update of an existing row counts as success too. Any exception is logged and reported as
     * false, including the one raised when the DAO getter returned null because creation failed.
     */
    public static boolean create(PrintHistoryEntryBean printHistoryEntryBean){
        boolean successfullyCreated = false;
        try {
            Dao.CreateOrUpdateStatus updateStatus = PrintHistoryService.getPrintHistoryEntryDao().createOrUpdate(printHistoryEntryBean);
            successfullyCreated = updateStatus.isCreated() || updateStatus.isUpdated();
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return successfullyCreated;
    }

    /**
     * Synchronized on this class, so batch calls made through here run one at a time. The
     * callable's result is dropped and its errors are only logged.
     */
    public static synchronized void callBatchTasks(Dao<PrintHistoryEntryBean, Integer> printHistoryEntryDao, Callable<?> batchTask){
        try {
            printHistoryEntryDao.callBatchTasks(batchTask);
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }
}
