package com.valdanix.anhwtoilet.enums;

/**
 * The kind of room a wc number stands for, by the name the data platform knows it under.
 */
public enum ToiletTypeEnum {

	/**
	 * men's room
	 */
	NAN(1, "NAN"),
	/**
	 * women's room
	 */
	NV(2, "NV"),
	/**
	 * accessible room
	 */
	WZA(3, "WZA");

	private int key;

	private String value;

	private ToiletTypeEnum(int key, String value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * The value for the key, or null for an unknown key.
	 */
	public static String getValueByKey(int key) {
		for (ToiletTypeEnum type : values()) {
			if (type.key == key) {
				return type.value;
			}
		}
		return null;
	}
}
