/*
 * Maps one row of the access_token table through ORMLite: the token string, a user id, an ip
 * address, a description, a timestamp and an accepted flag. A token is built through the full
 * constructor, and ORMLite reads it back through the no-argument one. After that, only the id, the
 * token and the description have setters, so the user, address, time and accepted flag stay as
 * first stored.
 */
package com.calrilor.tool.core.token;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.Timestamp;

/**
 * An access token for the api; only accepted tokens pass the access token check.
 */
@DatabaseTable(tableName = "access_token")
public class TokenBean
{
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    /**
     * The token is unique and not null, so storing the same token string a second time is rejected
     * by the database.
     */
    @DatabaseField(columnName = "token", canBeNull = false, unique = true)
    private String token;

    @DatabaseField(columnName = "user_id")
    private Integer userId;

    @DatabaseField(columnName = "ip_address")
    private String ipAddress;

    @DatabaseField(columnName = "description")
    private String description;

    @DatabaseField(columnName = "timestamp")
    private Timestamp timestamp;

    @DatabaseField(columnName = "accepted", canBeNull = false, defaultValue = "false")
    private boolean accepted;

    /**
     * Needed by ORMLite.
     */
    public TokenBean()
    {
    }

    /**
     * The id is not set here; the database generates it when the row is created.
     */
    public TokenBean(String token, Integer userId, String ipAddress, String description, Timestamp timestamp, boolean accepted)
    {
        this.token = token;
        this.userId = userId;
        this.ipAddress = ipAddress;
        this.description = description;
        this.timestamp = timestamp;
        this.accepted = accepted;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isAccepted()
    {
        return accepted;
    }
}
