/*
 * Checks that IndexUtil.indexOf finds the first full match of MsgParams.TAIL within the readable
 * bytes, or returns -1.
 */
package com.valdanix.anhwtoilet.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valdanix.anhwtoilet.api.MsgParams;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import org.junit.jupiter.api.Test;

class IndexUtilTest {

	@Test
	void findsTheFirstFullMatchWithinTheReadableBytes() {
		assertEquals(2, IndexUtil.indexOf(Unpooled.wrappedBuffer("ab\r\nc".getBytes()), MsgParams.TAIL));
		// The same two bytes in reverse order are no match.
		assertEquals(-1, IndexUtil.indexOf(Unpooled.wrappedBuffer("ab\n\r".getBytes()), MsgParams.TAIL));

		// writerIndex 3 hides the last byte, so only part of the tail can be read.
		ByteBuf cutOff = Unpooled.wrappedBuffer("ab\r\n".getBytes()).writerIndex(3);
		assertEquals(-1, IndexUtil.indexOf(cutOff, MsgParams.TAIL));
	}
}
