/*
 * Netty decoder that treats whatever bytes are readable at once as one frame: under three bytes it
 * waits, over 1024 it discards them all, and otherwise it copies them into a new buffer that is
 * passed downstream.
 */
package com.valdanix.anhwtoilet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Decoder extends ByteToMessageDecoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);

    private static final int MAX_FRAME_LENGTH = 1024;
    private static final int MIN_FRAME_LENGTH = 3;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {

        int readableBytes = in.readableBytes();

        in.markReaderIndex(); // 标记读数据下标

        if (readableBytes < MIN_FRAME_LENGTH) {// 斩包处理最小要求
            LOGGER.info("msg length [{}] less than min bytes, wait", readableBytes);
            // Nothing has been read yet, so the bytes stay in the cumulation buffer and are seen
            // again, with more appended, on the next read; for example, 2 bytes wait and 3 become
            // a frame.
            in.resetReaderIndex();
            return;
        }

        if (readableBytes > MAX_FRAME_LENGTH) { // 丢弃冗余数据
            LOGGER.error("msg length [{}] greater than max bytes, drop", readableBytes);
            in.skipBytes(readableBytes);
            return;
        }

        // 消息单位
        byte[] tmpBytes = new byte[in.readableBytes()];
        // Copying into a fresh array keeps the frame independent of the decoder's cumulation
        // buffer, which Netty releases or reuses after decode returns.
        in.readBytes(tmpBytes);
        ByteBuf frame = Unpooled.wrappedBuffer(tmpBytes);
        out.add(frame);
    }

}
