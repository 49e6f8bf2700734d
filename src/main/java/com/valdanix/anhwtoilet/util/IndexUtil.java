/*
 * Finds the first place a byte sequence appears in a Netty buffer's readable bytes and returns its
 * absolute index, or -1.
 */
package com.valdanix.anhwtoilet.util;

import io.netty.buffer.ByteBuf;

public class IndexUtil {
	public static int indexOf(ByteBuf buff, byte[] targets) {

		if (buff == null || targets == null) {
			return -1;
		}

		if (buff.readableBytes() == 0 || targets.length == 0) {
			return -1;
		}

		int start = buff.readerIndex();
		int end = buff.writerIndex();
		byte first = targets[0];
		// Uses absolute getByte reads, so neither readerIndex nor writerIndex moves.
		for (int i = start; i < end; i++) {
			byte b = buff.getByte(i);
			if (b == first) {
				int j = 1;
				// stay within the readable bytes
				while (j < targets.length && i + j < end) {
					if (buff.getByte(i + j) != targets[j]) {
						break;
					}
					j++;
				}
				// j reaches the full length only when every byte matched, so a match cut off at
				// writerIndex is skipped. Example: {'\r','\n'} in readable "ab\r\n" starting at
				// index 0 returns 2.
				if (j == targets.length) {
					return i;
				}
			}
		}
		return -1;
	}
}
