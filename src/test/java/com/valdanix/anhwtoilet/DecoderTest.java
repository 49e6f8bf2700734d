/*
 * Pushes bytes through a Decoder on an EmbeddedChannel and checks when it emits a frame and what
 * input it discards.
 */
package com.valdanix.anhwtoilet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.jupiter.api.Test;

class DecoderTest {

    @Test
    void keepsShortInputUntilAFrameIsCompleteAndDropsOversizedInput() {
        EmbeddedChannel channel = new EmbeddedChannel(new Decoder());

        // Two bytes are held back, and adding a third releases all three as one frame.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {1, 2}));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {3}));
        ByteBuf frame = channel.readInbound();
        assertArrayEquals(new byte[] {1, 2, 3}, ByteBufUtil.getBytes(frame));
        // readInbound hands the frame's reference to the test, which must release it.
        frame.release();

        channel.writeInbound(Unpooled.wrappedBuffer(new byte[1025]));
        assertNull(channel.readInbound());
        // Only these three bytes come out, so the 1025 bytes before them were discarded rather
        // than kept in front of them.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[] {4, 5, 6}));
        frame = channel.readInbound();
        assertEquals(3, frame.readableBytes());
        frame.release();
    }

}
