/*
 * Pairs each command name with its byte value; getEnum turns a received byte back into its
 * constant and falls back to NOT for any byte that no other constant carries.
 */
package com.valdanix.anhwtoilet.enums;

public enum RequstCommand {
	
	NOT((byte)0), 
	LOGIN((byte)1), 
	VISITORS((byte)2), 
	HOLE((byte)3), 
	ENVIR((byte)4), 
	CLEAR((byte)6), 
	IC((byte)7),
	EVALUATION((byte)11),
	WARNING((byte)9), 
	XIN_FENG((byte)0x0a);

	private byte command;

	private RequstCommand(byte command) {
		this.command = command;
	}

	public byte getCommand() {
		return command;
	}

	/**
	 * Checks every constant except NOT in turn, so bytes 5, 8, 0, negatives and anything above 11
	 * all give NOT; for example 0x0a gives XIN_FENG and 11 gives EVALUATION.
	 */
	public static RequstCommand getEnum(byte type) {
		if (type == LOGIN.getCommand()) {
			return LOGIN;
		} else if (type == VISITORS.getCommand()) {
			return VISITORS;
		} else if (type == HOLE.getCommand()) {
			return HOLE;
		} else if (type == ENVIR.getCommand()) {
			return ENVIR;
		} else if (type == CLEAR.getCommand()) {
			return CLEAR;
		} else if (type == IC.getCommand()) {
			return IC;
		} else if (type == EVALUATION.getCommand()) {
			return EVALUATION;
		} else if (type == WARNING.getCommand()) {
			return WARNING;
		} else if (type == XIN_FENG.getCommand()) {
			return XIN_FENG;
		} else {
			return NOT;
		}

	}
}
