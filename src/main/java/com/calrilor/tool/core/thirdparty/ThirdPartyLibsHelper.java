/*
 * Keeps a fixed, in-memory list of bundled third-party libraries. The list is built once, by the
 * constructor, when getInstance is first called and the single instance is created. Every later
 * getInstance call returns that same instance, and getLibraryList hands out the same list object
 * each time.
 */
package com.calrilor.tool.core.thirdparty;

import java.util.ArrayList;

public class ThirdPartyLibsHelper
{
    /**
     * Stays null until the first getInstance call. That call creates the instance, and every later
     * call reuses it.
     */
    private static ThirdPartyLibsHelper INSTANCE = null;

    /**
     * Filled exactly once, by initList, during construction. getLibraryList returns this object
     * itself rather than a copy, so any change a caller makes to it is seen by every later caller.
     */
    private ArrayList<ThirdPartyLib> libList;

    public static ThirdPartyLibsHelper getInstance()
    {
        if(INSTANCE == null)
        {
            INSTANCE = new ThirdPartyLibsHelper();
        }

        return INSTANCE;
    }

    private ThirdPartyLibsHelper()
    {
        initList();
    }

    private void initList()
    {
        // Every entry passes five constructor arguments, and the third is always null. The list
        // keeps the order in which the entries are added below, and getLibraryList returns them in
        // that order.
        libList = new ArrayList<>();

        libList.add(new ThirdPartyLib("Jetty",          "9.4.19",   null, "Apache 2.0",     "https://eclipse.org/jetty/"));
        libList.add(new ThirdPartyLib("FasterXML jackson", "2.9.9", null, "Apache 2.0", "https://github.com/FasterXML/jackson"));
        libList.add(new ThirdPartyLib("Log4j 2",        "2.12.0",   null, "Apache 2.0",     "https://logging.apache.org/log4j/2.x/"));
        libList.add(new ThirdPartyLib("SQLite JDBC",    "3.27.2",   null, "Apache 2.0",     "https://github.com/xerial/sqlite-jdbc"));
        libList.add(new ThirdPartyLib("ORMLite",        "5.1",      null, "ISC",            "http://ormlite.com/"));
        libList.add(new ThirdPartyLib("HttpClient",     "4.5.9",    null, "Apache 2.0",     "https://hc.apache.org/"));
        libList.add(new ThirdPartyLib("PDFBox",         "2.0.15",   null, "Apache 2.0",     "https://pdfbox.apache.org/"));
        libList.add(new ThirdPartyLib("Commons Lang",   "3.9",      null, "Apache 2.0",     "https://commons.apache.org/proper/commons-lang/"));
        libList.add(new ThirdPartyLib("Jersey",         "2.28",     null, "CDDL 1.1, GPLv2",  "https://jersey.java.net/"));
        libList.add(new ThirdPartyLib("JCommander",     "1.74",     null, "Apache 2.0",     "http://jcommander.org/"));
        libList.add(new ThirdPartyLib("Joda-Time",      "2.10.2",   null, "Apache 2.0",     "http://www.joda.org/joda-time/"));
        libList.add(new ThirdPartyLib("Commons CLI",    "1.4",      null, "Apache 2.0",     "https://commons.apache.org/proper/commons-cli/"));
    }

    public ArrayList<ThirdPartyLib> getLibraryList()
    {
        return libList;
    }
}
