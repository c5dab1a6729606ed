package com.brinemex.xtremefontengine;

import java.util.LinkedList;
import java.util.List;

final class HdmxTable2 {
	int version;
	short numOfDeviceRecords;
	int sizeOfDeviceRecord;
	List<DeviceRecord> deviceRecords;
	
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public short getNumOfDeviceRecords() {
		return numOfDeviceRecords;
	}
	public void setNumOfDeviceRecords(short numOfDeviceRecords) {
		this.numOfDeviceRecords = numOfDeviceRecords;
	}
	public int getSizeOfDeviceRecord() {
		return sizeOfDeviceRecord;
	}
	public void setSizeOfDeviceRecord(int sizeOfDeviceRecord) {
		this.sizeOfDeviceRecord = sizeOfDeviceRecord;
	}
	public HdmxTable2() {
		deviceRecords = new LinkedList<DeviceRecord>();
	}
	public List<DeviceRecord> getDeviceRecords() {
		return deviceRecords;
	}
	public void setDeviceRecords(List<DeviceRecord> deviceRecords) {
		this.deviceRecords = deviceRecords;
	}
}
