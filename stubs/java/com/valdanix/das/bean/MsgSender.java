/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.bean;

import com.valdanix.das.NettyUtil;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Sends a message to the cloud or to a device, by its target.
 */
@Component
public class MsgSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgSender.class);

    /** The cloud stand-in: a message handed up to the cloud is logged here, one line each. */
    private static final Logger CLOUD = LoggerFactory.getLogger("cloud");

    @Autowired
    private ISimpleMsgResolver msgResolver;

    public void sendMsg(IMsg msg) {
        if (DeviceGuid.getCloudType().equals(msg.getTargetDeviceType())) {
            String detail = msg instanceof DeviceConnectionMsg connection
                    ? "connected=" + connection.isConnected() + " dasNodeId=" + connection.getDasNodeId()
                            + " terminalIp=" + connection.getTerminalIp()
                    : "code=" + msg.getMsgCode() + " params=" + msg.getParams();
            CLOUD.info("{} from {}/{} {}", msg.getClass().getSimpleName(), msg.getSourceDeviceType(),
                    msg.getSourceDeviceId(), detail);
            return;
        }
        Channel channel = NettyUtil.getChannel(msg.getTargetDeviceId());
        if (channel == null) {
            LOGGER.warn("no channel for device {}/{}, message {} not sent", msg.getTargetDeviceType(),
                    msg.getTargetDeviceId(), msg.getMsgCode());
            return;
        }
        ByteBuffer buf = msgResolver.msgToBuf(msg);
        buf.flip();
        channel.writeAndFlush(Unpooled.wrappedBuffer(buf));
    }

}
