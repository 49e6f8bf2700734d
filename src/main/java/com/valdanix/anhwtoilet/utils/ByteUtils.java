package com.valdanix.anhwtoilet.utils;

public class ByteUtils {

	/**
	 * The unsigned byte's hex digits, lower case, with no leading zero: 10 gives "a", 0x1f "1f".
	 */
	public static String byteToHexString(byte b) {
		return Integer.toHexString(b & 0xff);
	}
}
