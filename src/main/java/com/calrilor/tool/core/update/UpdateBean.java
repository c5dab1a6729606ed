/*
 * Holds a current version string, an available version string and an install4j update descriptor
 * entry, which callers fill in through the constructors and setters.
 */
package com.calrilor.tool.core.update;

import com.install4j.api.update.UpdateDescriptorEntry;

/**
 * Update information: the running version, the newest available version and the update descriptor
 * entry it comes from.
 */
public class UpdateBean
{
	private String currentVersion;
	private String availableVersion;
	/**
	 * Settable only through setUpdateDescriptorEntry; this class has no getter for it.
	 */
	private UpdateDescriptorEntry updateDescriptorEntry;

	/**
	 * Leaves every field null.
	 */
	public UpdateBean()
	{
	}

	/**
	 * Sets both versions and leaves the descriptor entry null until setUpdateDescriptorEntry is
	 * called.
	 */
	public UpdateBean(String currentVersion, String availableVersion)
	{
		this.currentVersion = currentVersion;
		this.availableVersion = availableVersion;
	}

	public String getCurrentVersion()
	{
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion)
	{
		this.currentVersion = currentVersion;
	}

	public String getAvailableVersion()
	{
		return availableVersion;
	}

	public void setAvailableVersion(String availableVersion)
	{
		this.availableVersion = availableVersion;
	}

	public void setUpdateDescriptorEntry(UpdateDescriptorEntry updateDescriptorEntry)
	{
		this.updateDescriptorEntry = updateDescriptorEntry;
	}
}
