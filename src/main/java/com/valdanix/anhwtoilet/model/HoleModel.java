/*
 * Holds one reading for the stall number inherited from BaseModel, with code, totalUse, state, bat
 * and rssi kept as plain ints. The setters store any int without checks, and toString prints all
 * six values on one line.
 */
package com.valdanix.anhwtoilet.model;

public class HoleModel extends BaseModel {

	/**
	 * 窨井码
	 */
	private int code;

	private int totalUse;

	private int state;
	/**
	 * 电池
	 */
	private int bat;

	private int rssi;

	/**
	 * @return 窨井码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @param code 窨井码
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public int getTotalUse() {
		return totalUse;
	}

	public void setTotalUse(int totalUse) {
		this.totalUse = totalUse;
	}

	public int getState() {
		return state;
	}

	/**
	 * No set of allowed state values is enforced here, so any int is kept.
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return 电池
	 */
	public int getBat() {
		return bat;
	}

	/**
	 * @param bat 电池
	 */
	public void setBat(int bat) {
		this.bat = bat;
	}

	/**
	 * @return rssi
	 */
	public int getRssi() {
		return rssi;
	}

	/**
	 * @param rssi
	 */
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	@Override
	public String toString() {
		// Uses getWc because wc is private in BaseModel.
		return "HoleModel [wc=" + getWc() + ", code=" + code + ", totalUse=" + totalUse + ", state=" + state + ", bat="
				+ bat + ", rssi=" + rssi + "]";
	}

}
