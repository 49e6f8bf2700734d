/*
 * Translates between the toilet devices' binary frames and platform messages, and pushes some
 * sensor readings to an external service as JSON. Every frame starts with a command byte, then a
 * byte giving the content length, then the content. bufToMsg and msgToBuf wrap the inherited
 * decode and encode. onDecodeMsg and onEncodeMsg are the frame hooks this class overrides. On
 * decoding, every non-login frame is also parsed by handleToilet into a model. VISITORS, ENVIR and
 * HOLE readings become factor lists sent through SendDateService, so each such frame yields
 * platform messages and may also yield one outbound JSON post.
 */
package com.valdanix.anhwtoilet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.anhwtoilet.api.MsgCodes;
import com.valdanix.anhwtoilet.api.MsgParams;
import com.valdanix.anhwtoilet.enums.RequstCommand;
import com.valdanix.anhwtoilet.enums.ToiletTypeEnum;
import com.valdanix.anhwtoilet.exception.Byte2IntException;
import com.valdanix.anhwtoilet.model.ClearModel;
import com.valdanix.anhwtoilet.model.EnvirModel;
import com.valdanix.anhwtoilet.model.EvaluationModel;
import com.valdanix.anhwtoilet.model.HoleModel;
import com.valdanix.anhwtoilet.model.IcModel;
import com.valdanix.anhwtoilet.model.VisitorModel;
import com.valdanix.anhwtoilet.model.WarningModel;
import com.valdanix.anhwtoilet.model.XinFengModel;
import com.valdanix.anhwtoilet.service.SendDateService;
import com.valdanix.anhwtoilet.utils.ByteUtils;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgResolver.class);

    /**
     * Supplies the node id stamped on each connection message.
     */
    @Autowired
    private DasConfig dasConfig;

    /**
     * Receives the JSON built by handleToilet. Its failures are logged there and not passed on to
     * the decoder.
     */
    @Autowired
    private SendDateService sendDateService;

    /**
     * Any exception from the inherited decode is logged and swallowed, so the caller gets the
     * empty list created first instead of an exception.
     */
    @Override
    public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
        List<IMsg> list = new ArrayList<>();
        try {
            list = super.decode(ctx, buf);
        } catch (Exception e) {
            LOGGER.error(e.toString());
        }
        return list;
    }

    /**
     * Unlike decoding, a failure here is logged and then rethrown, so the caller still learns that
     * encoding failed.
     */
    @Override
    public ByteBuffer msgToBuf(IMsg msg) {
        ByteBuffer byteBuffer = null;
        try {
            byteBuffer = super.encode(msg);
        } catch (Exception e) {
            LOGGER.error(e.toString());
            throw e;
        }
        return byteBuffer;
    }


    /**
     * Finds the packet class by naming convention, for example code "01" gives the class
     * "com.valdanix.anhwtoilet.packet.Packet0x01". It then unpacks the bytes into it. It returns
     * null both when the class cannot be loaded or created and when unpacking throws, so callers
     * must check for null.
     */
    private AbstractPacket unPackByMsgCode(String msgCode, byte[] bytes) {
        AbstractPacket bPacket = null;

        String packageName = this.getClass().getPackage().getName();
        String className = packageName + ".packet.Packet0x" + msgCode;
        try {
            bPacket = (AbstractPacket) Class.forName(className).newInstance();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        if (bPacket == null) {
            LOGGER.error("packet instance is null");
            return null;
        }

        try {
            bPacket.unpack(bytes);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return null;
        }

        return bPacket;
    }


    /**
     * Announces the device as connected to the cloud target, recording this node's id and the peer
     * IP read from the channel.
     */
    private void addDeviceConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String deviceId) {
        DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();

        dcMsg.setSourceDevice("ANHWT", deviceId);
        dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());

        dcMsg.setConnected(true);
        dcMsg.setDasNodeId(dasConfig.getDasNodeId());
        dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));

        msgList.add(dcMsg);
    }

    /**
     * The params are copied into the message with putAll, so later changes to paramMap do not
     * affect a message already added. A null tag is passed through as is.
     */
    private void addDeviceMsg(List<IMsg> msgList, String deviceId, String msgCode, Map<String, Object> paramMap, String tag) {
        DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud();
        deviceMsg.setSourceDevice("ANHWT", deviceId);
        deviceMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        deviceMsg.setMsgCode(msgCode);
        deviceMsg.getParams().putAll(paramMap);
        deviceMsg.setTag(tag);
        msgList.add(deviceMsg);
    }

    @Override
    protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
        List<IMsg> msgList = Lists.newArrayList();
        Map<String, Object> paramMap = Maps.newLinkedHashMap();
        FrameCodec.MsgWrap wrap = new MsgWrap();
        // Reading this ByteBuf moves only its own reader index, not the position of buf, so buf
        // can be wrapped again below and read from the start.
        ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);
        byte[] tmpByte = new byte[2];
        // 获取消息头
        byteBuf.readBytes(tmpByte);
        // Only the first header byte becomes the message code. The second byte, the content
        // length, is not used here but is read again by handleToilet.
        wrap.setMsgCode(ByteUtils.byteToHexString(tmpByte[0]));
        // Stored as the raw signed byte, so command bytes of 0x80 and above appear as negative
        // numbers.
        paramMap.put("command", tmpByte[0]);
        String msgCode = wrap.getMsgCode();
        if (MsgCodes.LOGIN.equals(msgCode)) {
            //读取Token
            byte[] tokenByte = new byte[byteBuf.readableBytes()];
            byteBuf.readBytes(tokenByte);
            // For login, everything after the two header bytes is taken as the token, decoded with
            // the platform default charset.
            paramMap.put(MsgParams.TOKEN, new String(tokenByte));
        }
        // A fresh wrap that starts again at the header, because handleToilet parses the whole
        // frame, including both header bytes.
        ByteBuf byteBufAll = Unpooled.wrappedBuffer(buf);
        String clientId = null;
        // A login frame identifies the device by its token. Later frames rely on the client id
        // already bound to the channel.
        if (msgCode.equalsIgnoreCase(MsgCodes.LOGIN)) {
            clientId = (String) paramMap.get(MsgParams.TOKEN);
        } else {
            clientId = NettyUtil.getClientId(ctx.channel());
            handleToilet(byteBufAll, clientId);
        }

        switch (msgCode) {
            case MsgCodes.LOGIN:
                // A login produces two messages, the connection notice first and then the login
                // message carrying the token.
                addDeviceConnectionMsg(ctx, msgList, clientId);
                addDeviceMsg(msgList, clientId, msgCode, paramMap, null);
                break;
            case MsgCodes.VISITORS:
            case MsgCodes.HOLE:
            case MsgCodes.ENVIR:
            case MsgCodes.CLEAR:
            case MsgCodes.IC:
            case MsgCodes.EVALUATION:
            case MsgCodes.WARNING:
            case MsgCodes.XIN_FENG: {
                addDeviceMsg(msgList, clientId, msgCode, paramMap, null);
                break;
            }
            // Other codes yield no messages, although handleToilet has already run for them.
            default:
                break;
        }

        return msgList;
    }

    @Override
    protected byte[] onEncodeMsg(IMsg msg) {
        AbstractPacket bPacket = null;

        String packageName = this.getClass().getPackage().getName();
        String className = packageName + ".packet.Packet0x" + msg.getMsgCode();
        try {
            bPacket = (AbstractPacket) Class.forName(className).newInstance();
        } catch (Exception e) {
            LOGGER.error(e.getMessage());
        }

        // When no packet class exists for the code, the result is an empty frame rather than an
        // exception.
        if (bPacket == null) {
            return ByteUtil.EMPTY_BYTE;
        }

        bPacket.setParamMap(msg.getParams());
        return bPacket.pack();

    }

    /**
     * Parses one frame into a model chosen by the command byte and, for some commands, builds a
     * JSON body of the form {"params":[{"deviceCode":..., "deviceFactorDataList":[...]}]}. The
     * list is assigned only after every field of a command has been read. So a content block that
     * is too short throws Byte2IntException first, and nothing is sent for that frame.
     */
    private void handleToilet(ByteBuf buf, String code) {
        JSONObject jsonObject = new JSONObject();
        JSONArray params = new JSONArray();
        JSONObject jsonObjectOne = new JSONObject();
        jsonObjectOne.put("deviceCode", "ANHWT" + code);
        JSONArray deviceFactorDataList = new JSONArray();
        ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);
        byte[] head = new byte[2];
        byteBuf.readBytes(head);
        // The masked length byte gives a content size from 0 to 255. If fewer bytes remain, this
        // read throws, and the exception is not caught in this method.
        byte[] content = new byte[head[1] & 0xff];
        byteBuf.readBytes(content);
        RequstCommand command = RequstCommand.getEnum(head[0]);
        int index = 0;
        try {
            // Arguments are evaluated left to right, so byte2Int(content, index++, index) reads
            // exactly one byte and advances. With index 0 it becomes byte2Int(content, 0, 1) and
            // leaves index at 1. The first content byte is always the toilet type.
            int wc = byte2Int(content, index++, index);
            String wcType = ToiletTypeEnum.getValueByKey(wc);
            switch (command) {
                // The content is type(1), total in(3), total out(3), battery(1), rssi(1) and an
                // error flag(1), 10 bytes in all. Multi-byte fields are big-endian.
                case VISITORS: {
                    VisitorModel visitorModel = new VisitorModel();
                    visitorModel.setWc(wc);
                    int start = index;
                    index += 3;
                    visitorModel.setTotalIn(byte2Int(content, start, index));
                    start = index;
                    index += 3;
                    visitorModel.setTotalOut(byte2Int(content, start, index));
                    visitorModel.setBat(byte2Int(content, index++, index));
                    visitorModel.setRssi(byte2Int(content, index++, index));
                    // Only a byte equal to exactly 1 sets the flag. Any other value counts as
                    // false.
                    visitorModel.setIrfosError(byte2Int(content, index++, index) == 1);
                    deviceFactorDataList = visitor(visitorModel, code, wcType);
                    break;
                }
                // The content is type(1), signed temperature(1), humidity(1), PM2.5(1), H2S(2),
                // NH3(2), error bits(1) and rssi(1), 10 bytes in all.
                case ENVIR: {
                    EnvirModel envirModel = new EnvirModel();
                    envirModel.setWc(wc);
                    // Read as signed, so a byte of 0xF6 gives -10.
                    envirModel.setTemp(byte2Int(content, index++, index, true));
                    envirModel.setHumi(byte2Int(content, index++, index));
                    envirModel.setPm25(byte2Int(content, index++, index));
                    int start = index;
                    index += 2;
                    // Two-byte values are hundredths, for example bytes 0x01 0x2C give 300, which
                    // becomes 3.0.
                    envirModel.setH2s(byte2Int(content, start, index) / 100d);
                    start = index;
                    index += 2;
                    envirModel.setNh3(byte2Int(content, start, index) / 100d);
                    envirModel.setEnvirError(new EnvirModel.EnvirError((byte) byte2Int(content, index++, index)));
                    envirModel.setRssi(byte2Int(content, index++, index));
                    deviceFactorDataList = envir(envirModel, code, wcType);
                    break;
                }
                // The content is type(1), hole code(2), total uses(3), state(1), battery(1) and
                // rssi(1), 9 bytes in all.
                case HOLE: {
                    HoleModel holeModel = new HoleModel();
                    holeModel.setWc(wc);
                    int start = index;
                    index += 2;
                    holeModel.setCode(byte2Int(content, start, index));
                    start = index;
                    index += 3;
                    holeModel.setTotalUse(byte2Int(content, start, index));
                    holeModel.setState(byte2Int(content, index++, index));
                    holeModel.setBat(byte2Int(content, index++, index));
                    holeModel.setRssi(byte2Int(content, index++, index));
                    deviceFactorDataList = hole(holeModel, code, wcType);
                    break;
                }
                case IC: {
                    IcModel icModel = new IcModel();
                    icModel.setWc(wc);
                    icModel.setBat(byte2Int(content, index++, index));
                    icModel.setRssi(byte2Int(content, index++, index));
                    // Everything after battery and rssi is the name, decoded with the platform
                    // default charset. It may be empty.
                    icModel.setName(new String(content, index, content.length - index));
                    break;
                }
                case CLEAR: {
                    ClearModel clearModel = new ClearModel();
                    clearModel.setWc(wc);
                    int start = index;
                    index += 4;
                    // Four unsigned bytes are packed into an int, so values with the top bit set
                    // come out negative.
                    clearModel.setStarttime(byte2Int(content, start, index));
                    clearModel.setTimeout(byte2Int(content, index++, index));
                    break;
                }
                case EVALUATION: {
                    EvaluationModel evaluationModel = new EvaluationModel();
                    evaluationModel.setWc(wc);
                    evaluationModel.setType(byte2Int(content, index++, index));
                    evaluationModel.setLevel(byte2Int(content, index++, index));
                    break;
                }
                case WARNING: {
                    WarningModel warningModel = new WarningModel();
                    warningModel.setWc(wc);
                    int start = index;
                    index += 2;
                    warningModel.setSwitchCode(byte2Int(content, start, index));
                    warningModel.setOpen(byte2Int(content, index++, index) == 1);
                    warningModel.setType(byte2Int(content, index++, index));
                    break;
                }
                case XIN_FENG: {
                    XinFengModel xinFengModel = new XinFengModel();
                    xinFengModel.setWc(wc);
                    xinFengModel.setOpen(byte2Int(content, index++, index) == 1);
                    break;
                }
            }
        } catch (Byte2IntException e) {
            // The exception is only logged. The factor list is still empty here, so the send below
            // is skipped.
            LOGGER.error(e.getMessage());
        }
        // Only the VISITORS, ENVIR and HOLE branches fill the list. Models for the other commands
        // are built but not forwarded.
        if (!deviceFactorDataList.isEmpty()) {
            jsonObjectOne.put("deviceFactorDataList", deviceFactorDataList);
            params.add(jsonObjectOne);
            jsonObject.put("params", params);
            try {
                sendDateService.sendDate(jsonObject);
            } catch (Exception e) {
                // Send failures are logged and swallowed, so decoding still returns its platform
                // messages.
                LOGGER.error(e.toString());
            }
        }
    }

    /**
     * Emits five factors in a fixed order: temperature, humidity, H2S, PM2.5 and NH3. Each code is
     * suffixed with the toilet type. Rssi and the error bits are not included.
     */
    private JSONArray envir(EnvirModel envirModel, String code, String wcType) {
        LOGGER.info("envir handle json data");
        JSONArray deviceFactorDataList = new JSONArray();
        JSONObject factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "WD-" + wcType);
        factorData.put("deviceFactorValue", envirModel.getTemp());
        // Each entry calls currentTimeMillis separately, so timestamps within one frame can differ
        // by a few milliseconds.
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);

        factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "SD-" + wcType);
        factorData.put("deviceFactorValue", envirModel.getHumi());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);

        factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "LHQND-" + wcType);
        factorData.put("deviceFactorValue", envirModel.getH2s());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);

        factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "PM2_5-" + wcType);
        factorData.put("deviceFactorValue", envirModel.getPm25());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);

        factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "AQND-" + wcType);
        factorData.put("deviceFactorValue", envirModel.getNh3());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);
        return deviceFactorDataList;
    }

    /**
     * Emits the cumulative entry and exit counts. Battery, rssi and the error flag are not
     * forwarded.
     */
    private JSONArray visitor(VisitorModel visitorModel, String code, String wcType) {
        LOGGER.info("visitor handle json data");
        JSONArray deviceFactorDataList = new JSONArray();
        JSONObject factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "RL-IN-" + wcType);
        factorData.put("deviceFactorValue", visitorModel.getTotalIn());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);

        factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "RL-OUT-" + wcType);
        factorData.put("deviceFactorValue", visitorModel.getTotalOut());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);

        return deviceFactorDataList;
    }

    private JSONArray hole(HoleModel holeModel, String code, String wcType) {
        LOGGER.info("hole handle json data");
        JSONArray deviceFactorDataList = new JSONArray();
        JSONObject factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        // The hole code makes each hole a separate factor, for example type "<wcType>" and hole
        // code 5 give "DW-ZT-<wcType>-5".
        factorData.put("deviceFactorCode", "DW-ZT-" + wcType + "-" + holeModel.getCode());
        factorData.put("deviceFactorValue", holeModel.getState());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);

        factorData = new JSONObject();
        factorData.put("deviceId", "ANHWT" + code);
        factorData.put("deviceType", "ANHWT");
        factorData.put("deviceFactorCode", "DW-RL-" + wcType + "-" + holeModel.getCode());
        factorData.put("deviceFactorValue", holeModel.getTotalUse());
        factorData.put("acquisitionDatetime", System.currentTimeMillis());
        deviceFactorDataList.add(factorData);


        return deviceFactorDataList;
    }


    /**
     * Unsigned big-endian read of array[offset..end).
     */
    private static int byte2Int(byte[] array, int offset, int end) throws Byte2IntException {
        return byte2Int(array, offset, end, false);
    }

    /**
     * Each byte is shifted by (end - 1 - i) * 8, so the first byte is most significant. For
     * example, {0x01, 0x02, 0x03} over 0 to 3 gives 0x010203 = 66051. If offset is not below end,
     * the result is 0.
     */
    private static int byte2Int(byte[] array, int offset, int end, boolean signed) throws Byte2IntException {
        int s = 0;
        try {
            for (int i = offset; i < end; i++) {
                if (!signed) {
                    s |= (array[i] & 0xff) << ((end - 1 - i) * 8);
                } else {
                    // Without the 0xff mask the byte is sign-extended, which is what gives
                    // negative values for a single-byte read.
                    s |= (array[i]) << ((end - 1 - i) * 8);
                }
            }
            return s;
        } catch (ArrayIndexOutOfBoundsException e) {
            // An out-of-range index is rethrown as the checked Byte2IntException, which
            // handleToilet catches.
            throw new Byte2IntException(e);
        }
    }
}
