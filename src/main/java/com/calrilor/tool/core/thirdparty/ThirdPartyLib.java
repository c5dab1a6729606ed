/*
 * Holds one bundled library's name, version, author, license and homepage url; the values are set
 * once through the constructor and are only read afterwards, since no setters exist.
 */
package com.calrilor.tool.core.thirdparty;

/**
 * A bundled library with its version, author, license and homepage, as the about api lists it.
 */
public class ThirdPartyLib
{
    private String name;
    private String version;
    private String author;
    private String license;
    private String url;

    /**
     * The values are taken in the order name, version, author, license, url and stored unchecked,
     * so a null passes straight through to its getter.
     */
    public ThirdPartyLib(String name, String version, String author, String license, String url)
    {
        this.name = name;
        this.version = version;
        this.author = author;
        this.license = license;
        this.url = url;
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }

    public String getAuthor()
    {
        return author;
    }

    public String getLicense()
    {
        return license;
    }

    public String getUrl()
    {
        return url;
    }
}
