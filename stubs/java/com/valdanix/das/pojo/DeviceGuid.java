/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.pojo;

public final class DeviceGuid {

    private static final String CLOUD_TYPE = "CLOUD";
    private static final String CLOUD_NUM = "0";

    private DeviceGuid() {
    }

    public static String getCloudType() {
        return CLOUD_TYPE;
    }

    public static String getCloudNum() {
        return CLOUD_NUM;
    }

}
