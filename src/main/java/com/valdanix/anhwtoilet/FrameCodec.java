/*
 * Base for device codecs: decoding is delegated entirely to the subclass through onDecodeMsg.
 * Encoding ignores the outgoing message apart from its "command" param and answers with a success
 * WcResult serialised for that command. A private helper splits a raw buffer into a MsgWrap whose
 * code comes from the first byte and whose data is the whole buffer.
 */
package com.valdanix.anhwtoilet;

import com.valdanix.anhwtoilet.enums.RequstCommand;
import com.valdanix.anhwtoilet.service.WcResult;
import com.valdanix.anhwtoilet.utils.ByteUtils;
import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FrameCodec {


    private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);

    protected List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf) {

        // Adds nothing of its own; any framing or parsing lives in the subclass.
        return onDecodeMsg(ctx, buf);
    }


    /**
     * 将缓冲区内容包装为MsgWrap
     */
    private MsgWrap matchedFrame(ByteBuffer buf) {

        MsgWrap wrap = new MsgWrap();

        // The two wrappers over the same bytes each keep their own reader index, so reading the
        // code below does not move the start of the body read.
        ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);
        ByteBuf byteBufAll = Unpooled.wrappedBuffer(buf);
        /**
         * 读取前两个字节，以首字节作为消息编号
         */
        byte[] tmpByte = new byte[2];
        // Needs at least two readable bytes, or Netty throws IndexOutOfBoundsException; the second
        // byte is read but not used.
        byteBuf.readBytes(tmpByte);
        wrap.setMsgCode(ByteUtils.byteToHexString(tmpByte[0]));

        /**
         *   整个缓冲区设置为data数据域
         */
        byte[] body = new byte[byteBufAll.readableBytes()];
        // The body starts at the first byte, so the code byte is also the first element of data.
        byteBufAll.readBytes(body);
        wrap.setData(body);

        return wrap;
    }

    /**
     * 解码消息
     */
    protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, ByteBuffer buff);


    /**
     * 编码消息
     */
    protected abstract byte[] onEncodeMsg(IMsg msg);


    protected ByteBuffer encode(IMsg msg) {

        Map<String, Object> param = msg.getParams();
        // The param must hold a Byte: a missing value throws NullPointerException on unboxing, and
        // another type throws ClassCastException.
        byte commandByte = (Byte) param.get("command");
        RequstCommand command = RequstCommand.getEnum(commandByte);
        // The reply is a fixed success, whatever the message contained.
        WcResult result = new WcResult(true, "success");
        byte[] token = result.toByte(command);

        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeBytes(token);
        byte[] bytes = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(bytes);

        // After put the position is at the end of the buffer, and it is returned unflipped, so a
        // reader must flip or rewind it first.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.length);
        byteBuffer.put(bytes);

        return byteBuffer;
    }


    protected class MsgWrap{
        private String header;
        private String deviceCode;
        private byte[] data;
        private String tailer;
        private String msgCode;
        private boolean flag = true;

        private String hexStr;

        private int runningNum;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public String getTailer() {
            return tailer;
        }

        public void setTailer(String tailer) {
            this.tailer = tailer;
        }

        public String getMsgCode() {
            return msgCode;
        }

        public void setMsgCode(String msgCode) {
            this.msgCode = msgCode;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public String getHexStr() {
            return hexStr;
        }

        public void setHexStr(String hexStr) {
            this.hexStr = hexStr;
        }

        public int getRunningNum() {
            return runningNum;
        }

        public void setRunningNum(int runningNum) {
            this.runningNum = runningNum;
        }
    }
}
