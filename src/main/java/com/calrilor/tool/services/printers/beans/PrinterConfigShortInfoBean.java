/*
 * Pairs a printer configuration id with its name; the constructor sets both and the getters read
 * them.
 */
package com.calrilor.tool.services.printers.beans;

/**
 * Id and name of a printer configuration.
 */
public class PrinterConfigShortInfoBean {
	Integer id;
	String configName;

	public PrinterConfigShortInfoBean(Integer id, String configName) {
		this.id = id;
		this.configName = configName;
	}

	public Integer getId() {
		return id;
	}

	public String getConfigName() {
		return configName;
	}
}
