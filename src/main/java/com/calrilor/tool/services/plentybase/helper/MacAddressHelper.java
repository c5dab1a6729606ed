package com.calrilor.tool.services.plentybase.helper;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Identifies the device by the MAC address of its network hardware.
 */
public class MacAddressHelper {

	private static Logger logger = LogManager.getLogger("CalriLor");

	/**
	 * Returns the MAC address of the first physical network interface (lowest index; loopback,
	 * virtual and point-to-point interfaces are skipped) as upper case hex pairs joined by '-',
	 * e.g. "00-1A-2B-3C-4D-5E". Returns null if the device has no such interface.
	 */
	public static String getUserId() {
		try {
			List<NetworkInterface> networkInterfaces = new ArrayList<>(Collections.list(NetworkInterface.getNetworkInterfaces()));
			networkInterfaces.sort(Comparator.comparingInt(NetworkInterface::getIndex));

			for (NetworkInterface networkInterface : networkInterfaces) {
				if (networkInterface.isLoopback() || networkInterface.isVirtual() || networkInterface.isPointToPoint()) {
					continue;
				}

				byte[] hardwareAddress = networkInterface.getHardwareAddress();
				if (hardwareAddress == null || hardwareAddress.length == 0) {
					continue;
				}

				StringBuilder macAddress = new StringBuilder();
				for (byte part : hardwareAddress) {
					if (macAddress.length() > 0) {
						macAddress.append('-');
					}
					macAddress.append(String.format("%02X", part));
				}
				return macAddress.toString();
			}
		} catch (SocketException e) {
			logger.error(e);
		}

		return null;
	}
}
