package com.calrilor.tool.core.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.jdbc.JdbcConnectionSource;
import com.j256.ormlite.jdbc.JdbcPooledConnectionSource;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;
import com.j256.ormlite.table.TableUtils;
import com.calrilor.tool.core.ApplicationSettings;
import com.calrilor.tool.core.StartupProperties;
import com.calrilor.tool.core.security.DirectoryBean;
import com.calrilor.tool.core.security.DomainAdministration;
import com.calrilor.tool.core.security.DomainBean;
import com.calrilor.tool.core.token.TokenBean;
import com.calrilor.tool.services.printers.beans.PrinterConfigDataBean;
import com.calrilor.tool.services.printers.history.bean.PrintHistoryEntryBean;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SqliteHelper.
 */
public class SqliteHelper {

    /** {@link Logger} to log actions. */
    private static Logger logger = LogManager.getLogger("CalriLor");
    /** Filename and name of the database. */
    private static final String  FILENAME                = ApplicationSettings.getCachesDirectoryWithIdentifier() +
        File.separator + "config.db";
    /** Path to the database. */
    private static final String  DATABASE_URL            = "jdbc:sqlite:" + FILENAME;
    /** {@link JdbcPooledConnectionSource} to connect to the database via a connection pool. */
    private static JdbcPooledConnectionSource pooledConnectionSource = null;
    /** {@link Dao} of {@link PrinterConfigDataBean} to access its data. */
    private static Dao<PrinterConfigDataBean, String> printerConfigDao = null;


    /**
     * Returns the pooledConnectionSource. Initialized the db connection source if necessary.
     */
    public static JdbcPooledConnectionSource getPooledConnectionSource() {
        // Lazy creation is unsynchronized, so two threads arriving together could each build a
        // pool.
        if (pooledConnectionSource == null) {

            try {
                //  create a pooled db source object, retrieved from uri argument
                pooledConnectionSource = new JdbcPooledConnectionSource(DATABASE_URL);
                pooledConnectionSource.initialize();

            } catch (SQLException e) {
                // On failure the field stays null and null is returned, so the next call tries
                // again.
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }
        return pooledConnectionSource;
    }

    /**
     * Single connection.
     */
    public static ConnectionSource getConnectionSource() {
        ConnectionSource connectionSource = null;

        try {
            // The source is closed in the finally block before it is returned, so callers always
            // get a closed source, or null if creation failed.
            connectionSource = new JdbcConnectionSource(DATABASE_URL);

        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));

        } finally {
            if (connectionSource != null) {
                try {
                    connectionSource.close();
                } catch (Exception e) {
                    logger.error(ExceptionUtils.getStackTrace(e));
                }
            }
        }

        return connectionSource;
    }

    /**
     * Returns the Dao (table manager) for our PrinterConfig class. It will create it or just give
     * the cached value.
     */
    public static Dao<PrinterConfigDataBean, String> getPrinterConfigDao() {
        if (printerConfigDao == null) {
            try {
                // Shares the pooled source; if the pool failed to start it is null and DaoManager
                // throws, which is logged and leaves the DAO null for a retry on the next call.
                printerConfigDao = DaoManager.createDao(getPooledConnectionSource(), PrinterConfigDataBean.class);
            } catch (SQLException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }
        return printerConfigDao;
    }

    /**
     * Read pragma value from .properties file and set related statement.
     */
    public static void setPragmaJournalMode() {
        String sql = "PRAGMA journal_mode=";

        try {
            String pragma = StartupProperties.getInstance().getProperty("pragma", "WAL");
            DatabaseConnection conn = getPooledConnectionSource().getReadWriteConnection(null);
            sql += pragma + ";";
            conn.executeStatement(sql, -1);
            // Not reached if executeStatement throws, so the connection is then left open.
            conn.closeQuietly();
        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
    }

    /**
     * Create tables in sqlite.
     */
    public static boolean createTables() {

        logger.info("Check local database");

        try {
            // Logs the journal mode actually in effect, confirming whether setPragmaJournalMode
            // took hold.
            List<String[]> pragma = getPrinterConfigDao().queryRaw("PRAGMA journal_mode;").getResults();
            logger.info("PRAGMA: {}", pragma);
            // create tables if they do not exist yet
            TableUtils.createTableIfNotExists(getPooledConnectionSource(), PrintHistoryEntryBean.class);
            // Each call is idempotent, so running createTables at every start is harmless.
            TableUtils.createTableIfNotExists(getPooledConnectionSource(), TokenBean.class);
            TableUtils.createTableIfNotExists(getPooledConnectionSource(), DirectoryBean.class);
            /** check if DomainBean should be created or not */
            if (DomainAdministration.getDomainDao() != null && !DomainAdministration.getDomainDao().isTableExists()) {
                // DomainBean is created only when its DAO exists and reports no table; a null DAO
                // skips it silently.
                TableUtils.createTableIfNotExists(getPooledConnectionSource(), DomainBean.class);
            }

            logger.info("Check local database - finished");

            // Returns true only if every step above passed; any SQLException yields false.
            return true;
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        return false;
    }

}
