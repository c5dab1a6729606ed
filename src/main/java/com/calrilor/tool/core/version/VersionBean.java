package com.calrilor.tool.core.version;

/**
 * Version of the running application, as the about api returns it.
 */
public class VersionBean
{
	private String version;

	/**
	 * @return the application version
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * @param version the application version
	 */
	public void setVersion(String version)
	{
		this.version = version;
	}
}
