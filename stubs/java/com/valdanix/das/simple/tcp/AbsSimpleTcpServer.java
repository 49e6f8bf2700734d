/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.simple.tcp;

import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.IServer;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A TCP server on das.port: each connection splits its bytes with getFrameDecoder(), the resolver
 * turns each frame into messages, and the processor handles each of them.
 */
public abstract class AbsSimpleTcpServer implements IServer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbsSimpleTcpServer.class);

    @Autowired
    private DasConfig dasConfig;

    @Autowired
    private ISimpleMsgResolver msgResolver;

    @Autowired
    private InboundMsgProcessor inboundMsgProcessor;

    @Autowired
    private MsgSender msgSender;

    protected abstract ByteToMessageDecoder getFrameDecoder();

    @Override
    public void start() {
        new ServerBootstrap().group(new NioEventLoopGroup(1), new NioEventLoopGroup())
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(getFrameDecoder(), new SimpleChannelInboundHandler<ByteBuf>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
                                onFrame(ctx, ByteBuffer.wrap(ByteBufUtil.getBytes(frame)));
                            }
                        });
                    }
                })
                .bind(dasConfig.getPort()).syncUninterruptibly();
        LOGGER.info("listening on port {}", dasConfig.getPort());
    }

    private void onFrame(ChannelHandlerContext ctx, ByteBuffer frame) {
        for (IMsg msg : msgResolver.bufToMsg(ctx, frame)) {
            if (msg instanceof DeviceConnectionMsg) {
                NettyUtil.setClientId(ctx.channel(), msg.getSourceDeviceId());
            }
            if (inboundMsgProcessor.processInboundMsg(msg, false)) {
                msgSender.sendMsg(msg);
            }
        }
    }

}
