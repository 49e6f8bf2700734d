/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

public interface ISimpleMsgResolver {

    /**
     * Decodes one frame, read from position to limit, into the messages it holds.
     */
    List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf);

    /**
     * Encodes a message for a device; the buffer comes back as filled, position at its end.
     */
    ByteBuffer msgToBuf(IMsg msg);

}
