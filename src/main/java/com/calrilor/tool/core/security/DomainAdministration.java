/*
 * Stores domain rules in a position-ordered table and answers whether a host is allowed. Callers
 * write rules with * as the wildcard, but they are stored with % so SQL LIKE can match them, and
 * the reading methods turn % back into *. isDomainWhitelisted first lets a fixed set of platform
 * hosts through. It then takes the access flag of the lowest-position rule that matches either the
 * host or its last two labels. The data methods share one lazily created, cached ORMLite DAO, and
 * errors are logged and become false, empty or null results.
 */
package com.calrilor.tool.core.security;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.calrilor.tool.core.db.SqliteHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Administration of DomainBeans
 */
public class DomainAdministration {

    private static Logger logger = LogManager.getLogger("CalriLor");

    /**
     * Set on first use by getDomainDao; a failed creation returns null and leaves it unset, so a
     * later call retries.
     */
    private static Dao<DomainBean, Integer> domainDAO = null;

    public static Dao<DomainBean, Integer> getDomainDao() {
        if (domainDAO == null) {
            try {
                domainDAO = DaoManager.createDao(SqliteHelper.getPooledConnectionSource(), DomainBean.class);
                // enable cache
                domainDAO.setObjectCache(true);
            } catch (SQLException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
                return null;
            }
        }
        return domainDAO;
    }

    public static ArrayList<DomainBean> loadAllFromDataBase() {
        try {
            QueryBuilder<DomainBean, Integer> queryBuilder = getDomainDao().queryBuilder();
            // Ascending position is the same rule order that isDomainWhitelisted applies.
            queryBuilder.orderBy("position", true);
            List<DomainBean> beanList = queryBuilder.query();
            return (ArrayList<DomainBean>) beanList;
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        return new ArrayList<>();
    }

    /**
     * Check if an requesting Domain is whitelisted
     *
     * @param requestingDomain a String
     * @return boolean
     */
    public static boolean isDomainWhitelisted(String requestingDomain) {
        if (isPlentyDomain(requestingDomain)) {
            return true;
        }

        // For example, shop.sub.example.com becomes example.com, so a rule for example.com also
        // covers its subdomains.
        String domain = getRootDomain(requestingDomain);

        try {
            QueryBuilder queryBuilder = getDomainDao().queryBuilder();
            queryBuilder.selectColumns("access");
            queryBuilder.orderBy("position", true);
            // A row matches when its pattern LIKE-matches the root domain or the full host, or
            // when it is the catch-all % stored for *; for instance, %.example.com matches
            // a.example.com. Ordering by position with limit 1 means the earliest matching rule
            // decides, whether it allows or denies.
            queryBuilder.where().raw("? LIKE `domain`", new SelectArg(SqlType.STRING, domain))
                    .or()
                    .raw("? LIKE `domain`", new SelectArg(SqlType.STRING, requestingDomain))
                    .or()
                    .eq("domain", "%");
            queryBuilder.limit(1L);
            PreparedQuery preparedQuery = queryBuilder.prepare();
            List resultList = getDomainDao().query(preparedQuery);

            // No matching rule means access is denied.
            if (resultList.isEmpty()) {
                return false;
            }
            DomainBean resultBean = (DomainBean) resultList.get(0);
            return resultBean.getAccess();

        } catch (Exception e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        return false;
    }

    public static boolean addDomainToDatabase(DomainBean domainBean) {
        boolean success = false;
        try {
            // Changes the caller's bean in place, so it holds the % form after the call.
            domainBean.setDomain(domainBean.getDomain().replace("*", "%"));
            Dao<DomainBean, Integer> domainDao = getDomainDao();
            Dao.CreateOrUpdateStatus returnStatus = domainDao.createOrUpdate(domainBean);
            success = returnStatus.isCreated() || returnStatus.isUpdated();

        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return success;
    }

    @Deprecated
    public static DomainBean getDomainBeanFromDatabase(String domain) {
        try {
            QueryBuilder queryBuilder = getDomainDao().queryBuilder();
            // The placeholder is filled by the domain argument to queryRaw. All columns are
            // selected, and the earliest-position match comes first.
            queryBuilder.orderBy("position", true).where().raw("? LIKE `domain`");

            String[] result = getDomainDao()
                    .queryRaw(queryBuilder.prepareStatementString(), domain)
                    .getFirstResult();

            if (result != null && result.length > 0) {
                DomainBean domainBean = new DomainBean();
                // Columns are read by index as id, domain, position and access; a stored access
                // value of 1 means allowed.
                domainBean.setId(Integer.valueOf(result[0]));
                domainBean.setDomain(result[1].replace("%", "*"));
                domainBean.setPosition(Integer.valueOf(result[2]));
                domainBean.setAccess(result[3].equals("1"));
                return domainBean;
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

        return null;
    }

    public static String getWhitelistetDomains() {
        String domainString = "";
        try {
            QueryBuilder queryBuilder = getDomainDao().queryBuilder();
            queryBuilder.selectColumns("domain").where().eq("access", Boolean.TRUE);

            List<String[]> result = getDomainDao().queryRaw(queryBuilder.prepareStatementString()).getResults();
            if (!result.isEmpty()) {
                List<String> domainList = new ArrayList<>();
                for (String[] domain : result) {
                    domainList.add(domain[0].replace("%", "*"));
                }
                // For example, %.example.com and test.org become *.example.com,test.org; the
                // result stays empty when nothing is allowed or the query fails.
                domainString = String.join(",", domainList);
            }
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return domainString;
    }

    public static boolean removeDomainFromDatabase(String domain) {
        int result;
        try {
            if (domain.trim().isEmpty()) {
                return false;
            }
            DeleteBuilder deleteBuilder = getDomainDao().deleteBuilder();
            // The comparison is against the stored form, so a wildcard rule must be passed with %
            // rather than *.
            deleteBuilder.where().eq("domain", domain);
            result = deleteBuilder.delete();
            return result > 0;

        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return false;
    }

    /**
     * Add and update a list of hosts to the database.
     *
     * @param domainList a ArrayList
     * @return boolean
     */
    public static boolean addAndUpdateDomainList(ArrayList<DomainBean> domainList) {
        try {
            //update or add every element of the arraylist
            for (DomainBean domainBean : domainList) {
                if (!domainBean.getDomain().trim().isEmpty()) {
                    domainBean.setDomain(domainBean.getDomain().replace("*", "%"));
                    getDomainDao().createOrUpdate(domainBean);
                }
            }
            return true;
        } catch (SQLException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return false;
    }

    public static boolean removeDeletedDomains(ArrayList<DomainBean> domainList) {
        boolean success = false;
        //remove every element of the list from the database
        for (DomainBean domainBean : domainList) {
            if (!domainBean.getDomain().trim().isEmpty()) {
                String domain = domainBean.getDomain().replace("*", "%");
                // The removal is written first so it runs for every entry even after success
                // becomes true. The result is true when at least one domain was removed, so an
                // empty list returns false.
                success = removeDomainFromDatabase(domain) || success;
            }
        }
        return success;
    }

    private static boolean isPlentyDomain(String domain) {
        // Pattern.matches requires the whole host to fit, allowing any subdomain prefix and at
        // least two non-space characters after storeplatform-cloud-.
        return Pattern.matches("(.*\\.)?storeplatform-cloud-\\S{2,}\\.example", domain)
                || domain.endsWith(".login.storeplatform.example")
                || isDomainOrSubdomain(domain, "local.gd")
                || domain.endsWith(".storeplatform-test.example")
                || isDomainOrSubdomain(domain, "storeplatform-systems.example");
    }

    private static boolean isDomainOrSubdomain(String domain, String parent) {
        // The dot prevents lookalike matches: a.local.gd matches local.gd, but xlocal.gd does not.
        return domain.equals(parent) || domain.endsWith("." + parent);
    }

    public static String getRootDomain(String domain) {
        // Removes everything up to the last dot that still has another dot after it, keeping the
        // last two labels; example.com and localhost come back unchanged.
        return domain.replaceAll(".*\\.(?=.*\\.)", "");
    }

}
