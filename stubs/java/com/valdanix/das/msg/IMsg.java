/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.msg;

import java.util.Map;

public interface IMsg {

    String getSourceDeviceType();

    String getSourceDeviceId();

    String getTargetDeviceType();

    String getTargetDeviceId();

    String getMsgCode();

    Map<String, Object> getParams();

}
