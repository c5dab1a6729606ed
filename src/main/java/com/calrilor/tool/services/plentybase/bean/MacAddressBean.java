package com.calrilor.tool.services.plentybase.bean;

/**
 * MAC address of the device, as the system api returns it.
 */
public class MacAddressBean {

	private String macAddress;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
}
