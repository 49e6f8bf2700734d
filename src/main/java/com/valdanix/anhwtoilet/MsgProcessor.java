/*
 * Answers each inbound message by sending a cloud-originated message back to the source device
 * with the same code and params. Nothing is sent when the code is null or empty, and the method
 * always reports true.
 */
package com.valdanix.anhwtoilet;

import com.google.common.base.Strings;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {

    @Autowired
    private MsgSender msgSender;

    @Override
    public boolean processInboundMsg(IMsg msg, boolean hasThrow) {

        DeviceMsg res = DeviceMsg.newMsgFromCloud();

        // The source type and id become the target, so the reply goes back to the sender.
        res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());

        boolean needThrowUp = true;

        String msgCode = msg.getMsgCode();

        res.setMsgCode(msgCode);
        res.setParams(msg.getParams());
        if (!Strings.isNullOrEmpty(res.getMsgCode())) {
            msgSender.sendMsg(res);
        }

        return needThrowUp;
    }

}
