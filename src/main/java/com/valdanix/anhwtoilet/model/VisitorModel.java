package com.valdanix.anhwtoilet.model;

/**
 * Visitor counts of one room, counted since the device started.
 */
public class VisitorModel extends BaseModel {

	private int totalIn;

	private int totalOut;
	/**
	 * 电池
	 */
	private int bat;

	private int rssi;

	/**
	 * Whether the infrared sensor reports an error.
	 */
	private boolean irfosError;

	public int getTotalIn() {
		return totalIn;
	}

	public void setTotalIn(int totalIn) {
		this.totalIn = totalIn;
	}

	public int getTotalOut() {
		return totalOut;
	}

	public void setTotalOut(int totalOut) {
		this.totalOut = totalOut;
	}

	public void setBat(int bat) {
		this.bat = bat;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public void setIrfosError(boolean irfosError) {
		this.irfosError = irfosError;
	}

}
