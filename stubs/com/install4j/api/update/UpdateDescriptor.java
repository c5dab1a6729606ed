/*
 * Stand-in for the install4j API (com.install4j.api.update), which no registry serves; only the
 * members the program calls.
 */
package com.install4j.api.update;

import com.install4j.api.ApplicationRegistry;

import java.io.File;

/**
 * The entries of an update descriptor.
 */
public class UpdateDescriptor {

    private final UpdateDescriptorEntry[] entries;

    UpdateDescriptor(UpdateDescriptorEntry[] entries) {
        this.entries = entries;
    }

    /**
     * @return all entries in the order of the descriptor
     */
    public UpdateDescriptorEntry[] getEntries() {
        return entries;
    }

    /**
     * The entry that updates the installation in the working directory: of the entries compatible
     * with the installed version, the one with the highest new version, if that is higher than the
     * installed one.
     *
     * @return the entry, or null if there is no newer one or no installation
     */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        String installedVersion;
        try {
            ApplicationRegistry.ApplicationInfo info = ApplicationRegistry.getApplicationInfoByDir(new File("."));
            if (info == null || info.getVersion().isEmpty()) {
                return null;
            }
            installedVersion = info.getVersion();
        } catch (Exception e) {
            return null;
        }

        UpdateDescriptorEntry possibleEntry = null;
        for (UpdateDescriptorEntry entry : entries) {
            if (entry.checkVersionCompatible(installedVersion)
                && UpdateDescriptorEntry.compareVersions(entry.getNewVersion(), installedVersion) > 0
                && (possibleEntry == null || UpdateDescriptorEntry.compareVersions(entry.getNewVersion(), possibleEntry.getNewVersion()) > 0)) {
                possibleEntry = entry;
            }
        }
        return possibleEntry;
    }
}
