package com.valdanix.anhwtoilet.model;

/**
 * An IC card read at a room's reader.
 */
public class IcModel extends BaseModel {
	/**
	 * 电池
	 */
	private int bat;

	private int rssi;

	private String name;

	public void setBat(int bat) {
		this.bat = bat;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setName(String name) {
		this.name = name;
	}

}
