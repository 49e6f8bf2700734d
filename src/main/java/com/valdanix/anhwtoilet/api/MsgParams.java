/*
 * Shared protocol constants: the CR-LF tail and "Th" head byte sequences, plus the string "token".
 */
package com.valdanix.anhwtoilet.api;

public interface MsgParams {
	
	public static final byte[] TAIL = { '\r', '\n' };
	public static final byte[] HEAD_RES = { 'T', 'h' };
	public static final String TOKEN = "token";
}
