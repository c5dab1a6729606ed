/*
 * Represents one row of the access_directory table that DirectoryAdministration reads and writes
 * through ORMLite. Each row holds a unique, non-null path, whether the rule also covers
 * subdirectories, and whether access is granted.
 */
package com.calrilor.tool.core.security;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

@DatabaseTable(tableName = "access_directory")
public class DirectoryBean {


    @DatabaseField(generatedId = true, unique = true)
    private Integer id;

    @DatabaseField(columnName = "path", canBeNull = false, unique = true)
    private String path;

    /**
     * The raw SQL in DirectoryAdministration reads this column to choose between exact matching
     * and separator-bounded prefix matching.
     */
    @DatabaseField(columnName = "include_subdirectories", canBeNull = false)
    private Boolean includeSubdirectories;

    @DatabaseField(columnName = "access", canBeNull = false, defaultValue = "false")
    private Boolean access;

    public DirectoryBean() {
    }

    public DirectoryBean(Integer id, String path, Boolean include_subdirectories, Boolean access) {
        this.id = id;
        this.path = path;
        this.includeSubdirectories = include_subdirectories;
        this.access = access;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Boolean getIncludeSubdirectories() {
        return includeSubdirectories;
    }

    public void setIncludeSubdirectories(Boolean includeSubdirectories) {
        this.includeSubdirectories = includeSubdirectories;
    }

    public Boolean getAccess() {
        return access;
    }

    public void setAccess(Boolean access) {
        this.access = access;
    }

    /**
     * Returns null for a blank path so callers never receive a File built from an empty or
     * whitespace string.
     */
    public File getPathAsFile() {
        if (!getPath().trim().isEmpty()) {
            return new File(getPath());
        }
        return null;
    }
}
