/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.core;

import com.valdanix.das.msg.IMsg;

public interface InboundMsgProcessor {

    /**
     * Handles a message decoded from a device; true hands it up to the cloud.
     */
    boolean processInboundMsg(IMsg msg, boolean hasThrow);

}
