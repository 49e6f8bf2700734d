/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.common.protocol.packet;

import java.util.Map;

/**
 * A packet of one message code: pack() builds its bytes from the param map, unpack() reads them.
 */
public abstract class AbstractPacket {

    protected Map<String, Object> paramMap;

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public abstract byte[] pack();

    public abstract void unpack(byte[] bytes) throws Exception;

}
