/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.common.protocol;

public final class ByteUtil {

    public static final byte[] EMPTY_BYTE = new byte[0];

    private ByteUtil() {
    }

}
