/*
 * Holds a room cleaning's start time and timeout as ints, with setters but no getters.
 */
package com.valdanix.anhwtoilet.model;

/**
 * A cleaning of a room.
 */
public class ClearModel extends BaseModel {

	private int starttime;

	private int timeout;

	public void setStarttime(int starttime) {
		this.starttime = starttime;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

}
