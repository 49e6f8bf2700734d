/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NettyUtil {

    private static final AttributeKey<String> CLIENT_ID = AttributeKey.valueOf("clientId");

    /** The channel each device last logged in on. */
    private static final Map<String, Channel> CHANNELS = Collections.synchronizedMap(new HashMap<>());

    private NettyUtil() {
    }

    public static String getChannelRemoteIP(Channel channel) {
        return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
    }

    /**
     * The device id the channel logged in as; null before login.
     */
    public static String getClientId(Channel channel) {
        return channel.attr(CLIENT_ID).get();
    }

    public static void setClientId(Channel channel, String clientId) {
        channel.attr(CLIENT_ID).set(clientId);
        CHANNELS.put(clientId, channel);
    }

    public static Channel getChannel(String clientId) {
        return CHANNELS.get(clientId);
    }

}
