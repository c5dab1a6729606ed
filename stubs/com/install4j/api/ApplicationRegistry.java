/*
 * Stand-in for the install4j API (com.install4j.api), which no registry serves. It holds only the
 * members the program calls and does their work on the files an installation keeps: the
 * installation's ".install4j/i4jparams.conf" (XML; element "general" with the attribute
 * "applicationVersion"; elements "launcher" with the attributes "id" and "file").
 */
package com.install4j.api;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Information about installed applications.
 */
public class ApplicationRegistry {

    /**
     * Reads the application info of the installation in the given directory.
     *
     * @param dir installation directory
     * @return the info, or null if the directory holds no installation
     * @throws Exception if the installation's parameter file can't be read
     */
    public static ApplicationInfo getApplicationInfoByDir(File dir) throws Exception {
        File params = new File(new File(dir, ".install4j"), "i4jparams.conf");
        if (!params.isFile()) {
            return null;
        }
        NodeList general = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(params).getElementsByTagName("general");
        if (general.getLength() == 0) {
            return null;
        }
        Element element = (Element) general.item(0);
        return new ApplicationInfo(element.getAttribute("applicationVersion"));
    }

    /**
     * An installed application.
     */
    public static class ApplicationInfo {
        private final String version;

        ApplicationInfo(String version) {
            this.version = version;
        }

        /**
         * @return the installed version
         */
        public String getVersion() {
            return version;
        }
    }
}
