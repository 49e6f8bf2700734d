package com.valdanix.anhwtoilet.api;

/**
 * Each code is the lower-case hex digit of the matching RequstCommand byte; "b" is 11 and "a" is 10.
 */
public interface MsgCodes {
	public static final String NOT = "0";
	public static final String LOGIN = "1";
	public static final String VISITORS = "2";
	public static final String HOLE = "3";
	public static final String ENVIR = "4";
	public static final String CLEAR = "6";
	public static final String IC = "7";
	
	public static final String EVALUATION = "b";

	public static final String WARNING = "9";
	public static final String XIN_FENG = "a";
}
