package com.brinemex.xtremefontengine;

/** an hdmx device record: widths of all glyphs at one pixel size */
final class DeviceRecord {

	int pixelSize;
	int maximumWidth;
	byte[] widths;

	public void setPixelSize(int pixelSize) {
	this.pixelSize = pixelSize;
	}

	public void setMaximumWidth(int maximumWidth) {
	this.maximumWidth = maximumWidth;
	}

	public void setWidths(byte[] widths) {
	this.widths = widths;
	}

}
