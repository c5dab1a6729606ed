/*
 * Stores and serves the printer print history in an SQLite table through one shared ORMLite DAO.
 * Every add path builds a PrintHistoryEntryBean and ends in the synchronized single-bean
 * addEntryToPrintHistory, whether it starts from a file, file references, a print job or JSON.
 * That method saves through PrintHistoryDaoHelper and reports an ActionResult. Reading is by page:
 * the row count feeds PrintHistoryCalculationHelper for page bounds, and an id-ordered offset
 * query fetches the rows. SQL errors are logged and become null, zero or failed results instead of
 * exceptions.
 */
package com.calrilor.tool.services.printers.history.service;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.calrilor.tool.core.arguments.PlentyArguments;
import com.calrilor.tool.core.db.SqliteHelper;
import com.calrilor.tool.helper.DateHelper;
import com.calrilor.tool.helper.MimeTypeHelper;
import com.calrilor.tool.services.files.bean.ActionResult;
import com.calrilor.tool.services.files.bean.FileReferenceBean;
import com.calrilor.tool.services.printers.history.bean.PrintHistory;
import com.calrilor.tool.services.printers.history.bean.PrintHistoryEntryBean;
import com.calrilor.tool.services.printers.history.config.PrintHistoryConfig;
import com.calrilor.tool.services.printers.history.helper.PrintHistoryCalculationHelper;
import com.calrilor.tool.services.printers.history.helper.PrintHistoryDaoHelper;
import com.calrilor.tool.services.printers.history.helper.PrintHistoryEntryBeanHelper;
import com.calrilor.tool.servlets.beans.printers.DocumentReference;
import com.calrilor.tool.servlets.beans.printers.PlentyPrintJob;

import java.io.File;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PrintHistoryService {
    private static Logger logger = LogManager.getLogger("CalriLor");
    /**
     * Filled by the lazy getter during class initialization. If that fails the field stays null
     * and the getter tries again on its next call.
     */
    private static Dao<PrintHistoryEntryBean, Integer> printHistoryEntryDao = getPrintHistoryEntryDao();

    /**
     * Stores the absolute path as both file path and description, stamped with the local time. The
     * ActionResult of the save is dropped.
     */
    public static void addEntryToPrintHistory(int printerConfigId, File document) {
        String mimeType = MimeTypeHelper.guessMimeType(document);
        PrintHistoryEntryBean entryBean = new PrintHistoryEntryBean();
        entryBean.setPrinterConfigId(printerConfigId);
        entryBean.setDocumentType(mimeType);
        entryBean.setFilePath(document.getAbsolutePath());
        entryBean.setDescription(document.getAbsolutePath());
        // The zero-padded yyyy-MM-dd HH:mm:ss pattern keeps dates sortable as text, which the
        // age-based delete in clearUpPrintHistory depends on.
        entryBean.setDate(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        addEntryToPrintHistory(entryBean);
    }

    /**
     * Goes through the batch method with a one-element list. The per-entry results are discarded.
     */
    public static void addEntryToPrintHistory(Integer printerConfigId, String documentType, String description, FileReferenceBean fileReference, String date) {
        List<PrintHistoryEntryBean> printHistoryEntryBeanList = new ArrayList<>();

        PrintHistoryEntryBean printHistoryEntryBean = PrintHistoryEntryBeanHelper.getPrintHistoryEntryBean(printerConfigId, documentType, description, fileReference, date);
        printHistoryEntryBeanList.add(printHistoryEntryBean);
        addEntriesToPrintHistory(printHistoryEntryBeanList);
    }

    /**
     * A null date means the current local time. The description is the references' toString texts
     * joined with a comma and a space.
     */
    public static ActionResult addEntryToPrintHistory(
        Integer printerConfigId,
        String documentType,
        List<DocumentReference> references,
        File file,
        LocalDateTime date
    ) {
        if (date == null) {
            date = LocalDateTime.now();
        }
        PrintHistoryEntryBean entryBean = new PrintHistoryEntryBean();
        entryBean.setPrinterConfigId(printerConfigId);
        entryBean.setDocumentType(documentType);
        // Keeps the path as the File holds it, so a relative File gives a relative path. The
        // File-only overload stores an absolute path instead.
        entryBean.setFilePath(file.getPath());
        entryBean.setDescription(references.stream().map(Object::toString).collect(Collectors.joining(", ")));
        entryBean.setDate(date.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return addEntryToPrintHistory(entryBean);
    }

    public static ActionResult addEntryToPrintHistory(PlentyPrintJob plentyPrintJob) {
        // Passes a null date so the entry gets the current time.
        return addEntryToPrintHistory(plentyPrintJob.getPrinterConfigId(), plentyPrintJob.getDocumentType(), plentyPrintJob.getReferences(), plentyPrintJob.getFile(), null);
    }

    /**
     * Creates one entry per file reference, all sharing the same printer, type, description and
     * date. An empty list stores nothing.
     */
    public static void addEntriesToPrintHistory(Integer printerConfigId, String documentType, String description, List<FileReferenceBean> fileReferences, String date) {
        List<PrintHistoryEntryBean> printHistoryEntryBeanList = new ArrayList<>();

        for (FileReferenceBean fileReference : fileReferences) {
            PrintHistoryEntryBean printHistoryEntryBean = PrintHistoryEntryBeanHelper.getPrintHistoryEntryBean(printerConfigId, documentType, description, fileReference, date);
            printHistoryEntryBeanList.add(printHistoryEntryBean);
        }

        addEntriesToPrintHistory(printHistoryEntryBeanList);
    }

    /**
     * Synchronized on the class, which is the same lock as the single-bean add it calls, so a
     * batch is not interleaved with other adds. Null beans are skipped without a result, so the
     * result list can be shorter than the input.
     */
    public static synchronized List<ActionResult> addEntriesToPrintHistory(List<PrintHistoryEntryBean> printHistoryEntryBeanList) {
        List<ActionResult> resultList = new ArrayList<>();

        for (PrintHistoryEntryBean printHistoryEntryBean : printHistoryEntryBeanList) {
            if(printHistoryEntryBean != null) {
                ActionResult actionResult = addEntryToPrintHistory(printHistoryEntryBean);
                resultList.add(actionResult);
            }
        }

        return resultList;
    }

    /**
     * Creates the DAO on first use from the pooled SQLite connection source. On SQLException the
     * error is logged and null is returned, which leaves the field null for a retry on the next
     * call.
     */
    public static Dao<PrintHistoryEntryBean, Integer> getPrintHistoryEntryDao() {
        if (printHistoryEntryDao == null) {
            try {
                printHistoryEntryDao = DaoManager.createDao(SqliteHelper.getPooledConnectionSource(), PrintHistoryEntryBean.class);
                // With the object cache on, reads can hand back cached instances, which is why
                // clearUpPrintHistory clears the cache after its bulk delete.
                printHistoryEntryDao.setObjectCache(true);
            } catch (SQLException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }
        return printHistoryEntryDao;
    }

    /**
     * Treats id order as insertion order and skips earlier pages: page 3 at 20 per page gives
     * offset 40 and limit 20. Returns null on SQL failure.
     */
    private static List<PrintHistoryEntryBean> getPageEntries(Long page, Long itemsPerPage, boolean ascending) {
        List<PrintHistoryEntryBean> printHistoryEntries = null;
        try {
            printHistoryEntries = getPrintHistoryEntryDao().queryBuilder().orderBy(
                "id",
                ascending
            ).offset(itemsPerPage * (page-1)).limit(itemsPerPage).query();
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        return printHistoryEntries;
    }

    /**
     * Falls back to 0 on failure, which the paging math turns into a single last page. That error
     * goes only to standard error.
     */
    private static Long getTotalNumberOfEntries() {
        Long totalNumberOfEntries = 0L;
        try {
            totalNumberOfEntries = getPrintHistoryEntryDao().countOf();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return totalNumberOfEntries;
    }

    /**
     * The action id is the id as text, or "null" for a null id. Success needs at least one deleted
     * row, so an unknown id gives a failed result with an empty message. SQL errors supply the
     * message instead.
     */
    public static ActionResult deleteEntry(Integer id) {
        String actionId = "" + id;
        boolean successfullyDeleted = false;
        String errorMessage = "";
        try {
            int deletedCount = getPrintHistoryEntryDao().deleteById(id);

            if (deletedCount >= 1) {
                successfullyDeleted = true;
            }
        } catch (SQLException e) {
            errorMessage = e.getMessage();
            logger.error(e);
        }

        ActionResult actionResult = new ActionResult(actionId, successfullyDeleted, errorMessage);
        return actionResult;
    }

    /**
     * Null when no row has this id or the query fails.
     */
    public static PrintHistoryEntryBean readEntry(Integer id) {
        PrintHistoryEntryBean printHistoryEntryBean = null;
        try {
            printHistoryEntryBean = getPrintHistoryEntryDao().queryForId(id);
        } catch (SQLException e) {
            logger.error(e);
        }
        return printHistoryEntryBean;
    }

    /**
     * Loads every row in one unpaged query, or null on SQL failure.
     */
    public static List<PrintHistoryEntryBean> readAllPages() {
        List<PrintHistoryEntryBean> printHistoryEntries = null;
        try {
            printHistoryEntries = getPrintHistoryEntryDao().queryForAll();
        } catch (SQLException e) {
            logger.error(e);
        }

        return printHistoryEntries;
    }

    /**
     * The count and the page rows come from two separate queries, and the bounds are clamped to
     * the count. With 45 entries, page 3 at 20 per page reports entries 41 to 45, marked last of 3
     * pages.
     */
    public static PrintHistory getPrintHistory(Long page, Long itemsPerPage, boolean ascending) {

        Long totalsCount = getTotalNumberOfEntries();
        Long lastPageNumber = PrintHistoryCalculationHelper.calculateLastPageNumber(totalsCount, itemsPerPage);
        Boolean isLastPage = PrintHistoryCalculationHelper.calculateIsLastPage(lastPageNumber, page);
        Long firstOnPage = PrintHistoryCalculationHelper.calculateFirstEntryPerPageNumber(totalsCount, page, itemsPerPage);
        Long lastOnPage = PrintHistoryCalculationHelper.calculateLastEntryPerPageNumber(totalsCount, page, itemsPerPage);
        List<PrintHistoryEntryBean> data = getPageEntries(page, itemsPerPage, ascending);

        return new PrintHistory(page, totalsCount, isLastPage, lastPageNumber, firstOnPage, lastOnPage, itemsPerPage, data);
    }

    /**
     * A null page and size default to page 1 and 20 per page. Only the exact strings asc and desc
     * pick an order; anything else, including null, falls through to the last branch.
     */
    public static PrintHistory getPrintHistoryPageEntries(Long page, Long itemsPerPage, String order) {
        if (page == null) {
            page = 1L;
        }
        if (itemsPerPage == null) {
            itemsPerPage = PrintHistoryConfig.DEFAULT_ITEMS_PER_PAGE;
        }

        boolean ascending;
        if ((order != null) && PrintHistoryConfig.ORDER_DESC.equals(order)) {
            ascending = false;
        } else if ((order != null) && PrintHistoryConfig.ORDER_ASC.equals(order)) {
            ascending = true;
        } else {
            // The two order constants differ, so this comparison is false and the fallback order
            // is descending.
            ascending = PrintHistoryConfig.ORDER_ASC.equals(PrintHistoryConfig.ORDER_DESC);
        }

        return getPrintHistory(page, itemsPerPage, ascending);
    }

    /**
     * A null list gives null. Each id is deleted on its own, so one failure doesn't stop the rest,
     * and the results line up with the input ids.
     */
    public static List<ActionResult> deleteEntryList(List<Integer> idList) {
        if (idList == null) {
            return null;
        }

        List<ActionResult> actionResults = new ArrayList<>();
        for (Integer id : idList) {
            ActionResult deleteEntryActionResult = deleteEntry(id);
            actionResults.add(deleteEntryActionResult);
        }

        return actionResults;
    }

    /**
     * Returns null for JSON that can't be parsed. Otherwise any date in the JSON is replaced by
     * the current date from DateHelper before saving.
     */
    public static ActionResult addEntryToPrintHistoryWithCurrentDate(String json) {
        PrintHistoryEntryBean entryBean = PrintHistoryEntryBeanHelper.getPrintHistoryEntryBean(json);
        if (entryBean == null) {
            return null;
        }

        entryBean.setDate(DateHelper.getFormattedCurrentDateString());
        return addEntryToPrintHistory(entryBean);
    }

    /**
     * Every add path ends here. The id is read after the save, so the result carries whatever id
     * the bean holds then. A failed save still returns a result, with created false and an empty
     * message.
     */
    public static synchronized ActionResult addEntryToPrintHistory(PrintHistoryEntryBean printHistoryEntryBean) {
        boolean created = PrintHistoryDaoHelper.create(printHistoryEntryBean);
        Integer printHistoryEntryBeanId = printHistoryEntryBean.getId();
        String actionId = printHistoryEntryBeanId + "";

        return new ActionResult(actionId, created, "");
    }

    public static PrintHistory getPrintHistoryPageEntries(Long page) {
        // Same constant comparison as above: always false, so this default view is descending by
        // id, 20 per page.
        boolean ascending = PrintHistoryConfig.ORDER_ASC.equals(PrintHistoryConfig.ORDER_DESC);
        return getPrintHistory(page, PrintHistoryConfig.DEFAULT_ITEMS_PER_PAGE, ascending);
    }

    /**
     * This method deletes all entries older than now by the amount of days configured by PlentyArguments.clearUpDownloadsAfterDays().
     * If clearUpDownloadsAfterDays is set to anything lower or equal to 0 the method does nothing.
     */
    public static synchronized void clearUpPrintHistory() {

        // The retention period is read at every call rather than cached.
        int days = PlentyArguments.getInstance().getClearUpDownloadsAfterDays();

        if (days <= 0) {
            return;
        }

        // The cutoff is now minus the configured days in the system zone. With 30 days, entries
        // dated at or before the moment 30 days ago are removed.
        ZonedDateTime minusDays = ZonedDateTime.now().minusDays(days);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        DeleteBuilder<PrintHistoryEntryBean, Integer> deleteBuilder = getPrintHistoryEntryDao().deleteBuilder();
        try {
            // le compares the stored text. Because the pattern is zero-padded and runs from year
            // down to second, text order equals time order for dates written in it.
            deleteBuilder.where()
            .le("date", minusDays.format(formatter));
            // If the delete throws, the catch below logs it and the cache is not cleared.
            int deleted = deleteBuilder.delete();
            // The DAO caches read entries; deleted ones must not be handed out again.
            printHistoryEntryDao.clearObjectCache();
            logger.info("Deleted {} entries from print history", deleted);
        } catch (SQLException e) {
            logger.error(e);
        }
    }
}
