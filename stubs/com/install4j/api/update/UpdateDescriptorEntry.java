/*
 * Stand-in for the install4j API (com.install4j.api.update), which no registry serves; only the
 * members the program calls.
 */
package com.install4j.api.update;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * One update file of an update descriptor.
 */
public class UpdateDescriptorEntry {

    private final String fileName;
    private final String newVersion;
    private final String updatableVersionMin;
    private final String updatableVersionMax;
    private final boolean singleBundle;
    private final URL baseUrl;

    UpdateDescriptorEntry(String fileName, String newVersion, String updatableVersionMin, String updatableVersionMax, boolean singleBundle, URL baseUrl) {
        this.fileName = fileName;
        this.newVersion = newVersion;
        this.updatableVersionMin = updatableVersionMin;
        this.updatableVersionMax = updatableVersionMax;
        this.singleBundle = singleBundle;
        this.baseUrl = baseUrl;
    }

    /**
     * @return name of the update file
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return version the update installs
     */
    public String getNewVersion() {
        return newVersion;
    }

    /**
     * @return where to download the update file
     * @throws MalformedURLException if the file name gives no url
     */
    public URL getURL() throws MalformedURLException {
        return new URL(baseUrl, fileName);
    }

    /**
     * @return true if the update file is a single bundle (e.g. a macOS disk image)
     */
    public boolean isSingleBundle() {
        return singleBundle;
    }

    /**
     * Whether an installation of the given version may take this update: the version lies between
     * updatableVersionMin and updatableVersionMax, both included; an empty bound doesn't limit.
     *
     * @param version installed version
     * @return true if compatible
     */
    public boolean checkVersionCompatible(String version) {
        if (!updatableVersionMin.isEmpty() && compareVersions(version, updatableVersionMin) < 0) {
            return false;
        }
        return updatableVersionMax.isEmpty() || compareVersions(version, updatableVersionMax) <= 0;
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is higher than "1.9"); missing parts
     * count as 0 and the non-numeric tail of a part is ignored.
     */
    static int compareVersions(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int difference = Long.compare(
                i < firstParts.length ? leadingNumber(firstParts[i]) : 0,
                i < secondParts.length ? leadingNumber(secondParts[i]) : 0);
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && end < 18 && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }
}
