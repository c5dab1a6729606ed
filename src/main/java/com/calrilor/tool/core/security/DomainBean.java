/*
 * Maps one row of the access_domain table through ORMLite annotations: a domain pattern, whether
 * access is allowed for it, and its position in the list. The domain dialog loads these beans and
 * writes them back, swapping the stored "%" wildcard for "*" when loading.
 */
package com.calrilor.tool.core.security;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A domain of the domain whitelist; "*" is stored as "%" and position orders the entries.
 */
@DatabaseTable(tableName = "access_domain")
public class DomainBean {

    /**
     * The database generates the id, so a new bean has no id until ORMLite has created its row.
     */
    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    /**
     * The domain is unique, so the same pattern cannot be stored twice.
     */
    @DatabaseField(columnName = "domain", canBeNull = false, unique = true)
    private String domain;

    @DatabaseField(columnName = "position", canBeNull = false, defaultValue = "0")
    private Integer position;

    @DatabaseField(columnName = "access", canBeNull = false, defaultValue = "false")
    private boolean access;

    public DomainBean() {
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public boolean getAccess() {
        return access;
    }

    public void setAccess(boolean access) {
        this.access = access;
    }
}
