package myTV.Framework;

import java.net.NetworkInterface;

import myTV.Presentation.MyTV;

public class Utils {

	/**
	 * Hardware address of the named interface as "AA:BB:CC:DD:EE:FF", or "" when the interface
	 * is missing or has none. It never throws, since Main skips the service check on an exception.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
			byte[] mac = networkInterface == null ? null : networkInterface.getHardwareAddress();
			if (mac == null)
				return "";
			StringBuilder buf = new StringBuilder();
			for (byte b : mac) {
				if (buf.length() > 0)
					buf.append(':');
				buf.append(String.format("%02X", b));
			}
			return buf.toString();
		} catch (Exception ex) {
			MyTV.LogException(ex);
			return "";
		}
	}
}
