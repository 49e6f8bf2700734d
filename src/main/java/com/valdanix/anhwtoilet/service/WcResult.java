package com.valdanix.anhwtoilet.service;

import com.valdanix.anhwtoilet.api.MsgParams;
import com.valdanix.anhwtoilet.enums.RequstCommand;

import java.nio.ByteBuffer;

/**
 * The answer to a device's report.
 */
public class WcResult {

	private boolean success;

	private String msg;

	public WcResult(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}

	/**
	 * The reply frame: HEAD_RES, the command byte, 1 for success or 0, TAIL. A login answered
	 * gives 54 68 01 01 0D 0A.
	 */
	public byte[] toByte(RequstCommand command) {
		return ByteBuffer.allocate(MsgParams.HEAD_RES.length + 2 + MsgParams.TAIL.length).put(MsgParams.HEAD_RES)
				.put(command.getCommand()).put((byte) (success ? 1 : 0)).put(MsgParams.TAIL).array();
	}
}
