/*
 * Saves, looks up and deletes token records through one database access object (DAO) built on a
 * pooled connection source, with the object cache turned on. The DAO is kept in a static field
 * that getTokenDao fills on first use, and the private constructor also calls it. If creating the
 * DAO fails, the field stays null and the next call tries again. The batch methods skip blank
 * tokens and then call the single-record methods. When a save fails, the batch method retries it
 * once, reusing the id of any stored row that has the same token text.
 */
package com.calrilor.tool.core.token;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.PreparedQuery;
import com.calrilor.tool.core.db.SqliteHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TokenAdministration
{
    private static TokenAdministration INSTANCE = null;

    /**
     * Shared by the instance and the static getTokenDao. It stays null after a failed creation, so
     * the next getTokenDao call tries again.
     */
    private static Dao<TokenBean, Integer> tokenDao = null;

    private static Logger logger = LogManager.getLogger("CalriLor");

    private TokenAdministration()
    {
        tokenDao = getTokenDao();
    }

    /**
     * Returns an instance of TokenAdministration
     *
     * @return TokenAdministration
     */
    public static TokenAdministration getInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new TokenAdministration();
        }

        return INSTANCE;
    }

    public static Dao<TokenBean, Integer> getTokenDao()
    {
        if(tokenDao == null)
        {
            try
            {
                tokenDao = DaoManager.createDao(SqliteHelper.getPooledConnectionSource(), TokenBean.class);
                // With the object cache on, the DAO keeps the beans it has loaded, keyed by id.
                // Repeated reads of the same id return the same object instance.
                tokenDao.setObjectCache(true);
            }
            catch(SQLException e)
            {
                // The failure is only logged and is not thrown, so this call returns null.
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }

        return tokenDao;
    }

    /**
     * Creates or updates a token entry inside the database
     *
     * @return TokenBean
     */
    public TokenBean createOrUpdate(TokenBean tokenBean) throws SQLException
    {
        Dao.CreateOrUpdateStatus status = getTokenDao().createOrUpdate(tokenBean);

        // A count other than 1 is not logged. The bean is returned in either case.
        if(status.getNumLinesChanged() == 1)
        {
            logger.info("Successfully created/updated token with id {}", tokenBean.getId());
        }

        return tokenBean;
    }

    /**
     * Deletes a token entry inside the database
     *
     * @return boolean (true -> entry deleted, false -> entry not deleted)
     */
    public boolean delete(TokenBean tokenBean)
    {
        int updatedRows = 0;
        try
        {
            // The delete call matches the row by the bean's id, not by its token text.
            updatedRows = getTokenDao().delete(tokenBean);

            if(updatedRows == 1)
            {
                logger.info("Successfully deleted token with id {}", tokenBean.getId());
            }
            else
            {
                logger.warn("Couldn't delete token with id {}", tokenBean.getId());
            }
        }
        catch(SQLException e)
        {
            logger.error(ExceptionUtils.getStackTrace(e));

            return false;
        }

        // Returns true only when exactly one row was removed. No matching id, or an SQL error,
        // gives false.
        return (updatedRows == 1);
    }

    /**
     * Returns a list of all token beans
     *
     * @return List
     */
    public List<TokenBean> getTokenBeanList()
    {
        try
        {
            return getTokenDao().queryForAll();
        }
        catch(SQLException e)
        {
            // On error, an empty list is returned, so a caller cannot tell a failed query from an
            // empty table except through the log.
            logger.error(ExceptionUtils.getStackTrace(e));

            return new LinkedList<>();
        }
    }

    /**
     * Returns a token entry by the given access token literally
     *
     * @return TokenBean
     */
    public TokenBean getTokenBeanByAccessToken(String accessToken)
    {
        try
        {
            // This is an exact equality match on the "token" column with no trimming. Callers must
            // pass the stored value, for example the already-trimmed text from
            // createOrUpdateTokens.
            PreparedQuery<TokenBean> query = getTokenDao().queryBuilder().where().eq("token", accessToken).prepare();

            List<TokenBean> resultList = new LinkedList<>(getTokenDao().query(query));

            if(resultList.isEmpty())
            {
                return null;
            }
            else
            {
                // When several rows share the same token, the first row in the order the query
                // returned them is used.
                return resultList.get(0);
            }
        }
        catch(SQLException e)
        {
            logger.error(ExceptionUtils.getStackTrace(e));

            return null;
        }
    }

    /**
     * Creates or updates the given token entries
     *
     */
    public void createOrUpdateTokens(ArrayList<TokenBean> tokenList)
    {
        for(TokenBean tokenBean : tokenList)
        {
            // Tokens that are empty or contain only whitespace are skipped. The others are saved
            // with surrounding whitespace removed, so " abc " is stored as "abc".
            if(!tokenBean.getToken().trim().isEmpty())
            {
                tokenBean.setToken(tokenBean.getToken().trim());

                try
                {
                    createOrUpdate(tokenBean);
                }
                catch(SQLException e)
                {
                    // The retry looks up a stored row with the same token text. If it finds one,
                    // it copies that row's id onto the bean, so the second createOrUpdate targets
                    // that row. If it finds none, the retry saves the bean unchanged.
                    try
                    {
                        TokenBean storedTokenBean = getTokenBeanByAccessToken(tokenBean.getToken());
                        if(storedTokenBean != null)
                        {
                            tokenBean.setId(storedTokenBean.getId());
                        }

                        createOrUpdate(tokenBean);
                    }
                    catch(Exception ex)
                    {
                        // Logs the first exception e and the retry's ex.
                        logger.error(ExceptionUtils.getStackTrace(e));
                        // Both failures are only logged, and the loop goes on to the next token.
                        logger.error("Couldn't save token with id {}: {}", tokenBean.getId(), ExceptionUtils.getStackTrace(ex));
                    }
                }
            }
        }
    }

    /**
     * Skips blank tokens in the same way as createOrUpdateTokens, but does not trim them. Deletion
     * goes by id, and the boolean that delete returns is discarded.
     */
    public void removeTokens(ArrayList<TokenBean> tokenList)
    {
        for(TokenBean tokenBean : tokenList)
        {
            if(!tokenBean.getToken().trim().isEmpty())
            {
                delete(tokenBean);
            }
        }
    }
}
