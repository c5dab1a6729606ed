/*
 * Decides whether the application may use a local directory, using an access_directory table that
 * the static methods reach through one lazily created, cached ORMLite DAO. Callers keep the table
 * current with addAndUpdateDirectoryList and removeDeletedDirectories, and read it with
 * loadAllFromDatabase or getDirectoryBeanFromDatabase. isFileDirectoryWhitelisted reduces a path
 * to its directory and passes it to isDirectoryWhitelisted. That method allows the download temp
 * folder, and allows every directory while the table is empty; otherwise the access flag of a
 * matching row decides. Database errors are logged and become false, empty or null results instead
 * of exceptions.
 */
package com.calrilor.tool.core.security;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.db.SqliteHelper;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DirectoryAdministration {

    private static Logger logger = LogManager.getLogger("CalriLor");
    /**
     * Set on first use by getDirectoryDAO; it stays null after a failed creation, so the next call
     * tries again.
     */
    private static Dao<DirectoryBean, Integer> directoryDAO = null;

    private static Dao<DirectoryBean, Integer> getDirectoryDAO() {
        if (directoryDAO == null) {
            try {
                directoryDAO = DaoManager.createDao(SqliteHelper.getPooledConnectionSource(), DirectoryBean.class);
                // enable cache
                directoryDAO.setObjectCache(true);
            } catch (SQLException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }
        return directoryDAO;
    }

    public static ArrayList<DirectoryBean> loadAllFromDatabase() {
        try {
            return new ArrayList<>(getDirectoryDAO().queryForAll());
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        // Reached only after a logged SQLException, so an empty list may mean no rows or a failed
        // query.
        return new ArrayList<>();
    }

    /**
     * True when some row granting access has a path that begins with the given one; for example
     * /data matches a row for /data/in. The comparison is a plain string prefix, so /data also
     * matches /database.
     */
    public static boolean isDirectoryParentOfWhitelisted(String path) {
        try {
            QueryBuilder queryBuilder = getDirectoryDAO().queryBuilder();
            queryBuilder.where()
                    .eq("access", true)
                    .and()
                    .like("path", path + "%");

            DirectoryBean dirBean = (DirectoryBean) queryBuilder.queryForFirst();
            if (dirBean != null && dirBean.getAccess()) {
                return true;
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        return false;
    }

    public static boolean isFileDirectoryWhitelisted(String path) {
        try {
            if (path.trim().isEmpty()) {
                return true;
            }
            File file = new File(path);
            if (file.isDirectory()) {
                return isDirectoryWhitelisted(file.getAbsolutePath());
            }
            // Anything that is not an existing directory is checked through its parent. A bare
            // name such as report.txt has no parent, so getParentFile returns null and the caught
            // NullPointerException yields false.
            return isDirectoryWhitelisted(file.getParentFile().getAbsolutePath());
        } catch (NullPointerException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return false;
    }

    private static boolean isDirectoryWhitelisted(String directory) {
        if (isTargetDirTempDir(directory)) {
            return true;
        }

        // A failed count returns -1, not 0, so it falls through to the row lookup instead of
        // allowing everything.
        if (countDataBaseEntries() == 0) {
            // if there are no data base entries, everything is allowed
            return true;
        }

        try {
            QueryBuilder queryBuilder = getDirectoryDAO().queryBuilder();
            queryBuilder.selectColumns("access");
            // With include_subdirectories set, the directory matches when it equals path, or when
            // it starts with path and the boundary is a separator. For path /data, the directory
            // /data/in gives / at position 6 and matches, while /database gives b and does not.
            // Without the flag, only an exact match counts.
            queryBuilder.where()
                    .raw("CASE WHEN include_subdirectories THEN (? = path OR (? LIKE path || '%' AND (substr(path, -1) = ? OR substr(?, length(path) + 1, 1) = ?))) ELSE path = ? END");

            // The six values fill the placeholders in order. Only the access column of the first
            // matching row is read, with no ordering, and only the string 1 counts as granted.
            String result = (String) getDirectoryDAO()
                    .queryRaw(queryBuilder.prepareStatementString(),
                            (columnNames, resultColumns) -> resultColumns[0], directory, directory,
                            File.separator, directory, File.separator, directory)
                    .getFirstResult();

            if (result != null && result.equals("1")) {
                return true;
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return false;
    }

    private static boolean addDirectoryToDatabase(DirectoryBean directoryBean) {
        try {
            Dao.CreateOrUpdateStatus createOrUpdateStatus = getDirectoryDAO().createOrUpdate(directoryBean);
            return createOrUpdateStatus.isUpdated() || createOrUpdateStatus.isCreated();
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return false;
    }

    public static DirectoryBean getDirectoryBeanFromDatabase(String path) {
        try {
            return getDirectoryDAO().queryBuilder().where().eq("path", path).queryForFirst();
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        return null;
    }

    private static boolean removeDirectoryFromDatabase(String path) {
        try {
            DeleteBuilder deleteBuilder = getDirectoryDAO().deleteBuilder();
            deleteBuilder.where().eq("path", path);
            return deleteBuilder.delete() > 0;
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return false;
    }


    public static boolean addAndUpdateDirectoryList(ArrayList<DirectoryBean> directoryList) {
        //update or add every element of the arraylist
        boolean allStored = true;
        // Blank paths are skipped without changing the result, and a failed entry does not stop
        // the loop. An empty list therefore returns true, and any single failure makes the call
        // return false.
        for (DirectoryBean directoryBean : directoryList) {
            if (!directoryBean.getPath().trim().isEmpty()) {
                if (!addDirectoryToDatabase(directoryBean)) {
                    allStored = false;
                }
            }
        }
        return allStored;
    }

    public static boolean removeDeletedDirectories(ArrayList<DirectoryBean> directoryList) {
        //remove every element of the list from the database
        boolean allRemoved = true;
        for (DirectoryBean directoryBean : directoryList) {
            if (!directoryBean.getPath().trim().isEmpty()) {
                if (!removeDirectoryFromDatabase(directoryBean.getPath())) {
                    allRemoved = false;
                }
            }
        }
        return allRemoved;
    }

    /**
     * Test if the file download temp folder is used as target folder
     *
     * @param target folder
     * @return true if same folder
     */
    private static boolean isTargetDirTempDir(String target) {
        // File.equals compares the pathnames as written, not resolved, so a relative or
        // differently spelled path to the temp folder does not match.
        File tempDir = new File(ApplicationSettings.getDownloadTempPath());
        File targetDir = new File(target);
        return tempDir.equals(targetDir);
    }

    /**
     * get number of entries in core data base
     *
     * @return count of entries in data base
     */
    private static long countDataBaseEntries() {
        try {
            return getDirectoryDAO().countOf();
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return -1;
    }

}
