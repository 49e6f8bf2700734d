/*
 * Stand-in for the maker's device-access framework, which no registry serves (see README).
 */
package com.valdanix.das.msg;

import com.valdanix.das.pojo.DeviceGuid;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message between a device and the cloud; its params keep their insertion order.
 */
public class DeviceMsg implements IMsg {

    private String sourceDeviceType;
    private String sourceDeviceId;
    private String targetDeviceType;
    private String targetDeviceId;
    private String msgCode;
    private Map<String, Object> params = new LinkedHashMap<>();
    private String tag;

    protected DeviceMsg() {
    }

    public static DeviceMsg newMsgToCloud() {
        DeviceMsg msg = new DeviceMsg();
        msg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    public static DeviceMsg newMsgFromCloud() {
        DeviceMsg msg = new DeviceMsg();
        msg.setSourceDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    public void setSourceDevice(String deviceType, String deviceId) {
        this.sourceDeviceType = deviceType;
        this.sourceDeviceId = deviceId;
    }

    public void setTargetDevice(String deviceType, String deviceId) {
        this.targetDeviceType = deviceType;
        this.targetDeviceId = deviceId;
    }

    @Override
    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    @Override
    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    @Override
    public String getTargetDeviceType() {
        return targetDeviceType;
    }

    @Override
    public String getTargetDeviceId() {
        return targetDeviceId;
    }

    @Override
    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params == null ? new LinkedHashMap<>() : params;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
