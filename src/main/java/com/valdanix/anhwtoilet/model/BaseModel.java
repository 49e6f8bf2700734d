package com.valdanix.anhwtoilet.model;

public class BaseModel {

	/**
	 * Stays 0 until set; subclasses include it in their toString output.
	 */
	private int wc;

	/**
	 * @return 厕位号
	 */
	public int getWc() {
		return wc;
	}

	/**
	 * @param wc 厕位号
	 */
	public void setWc(int wc) {
		this.wc = wc;
	}
}
