package com.valdanix.anhwtoilet.model;

/**
 * A warning switch of a room, opened or closed.
 */
public class WarningModel extends BaseModel {

	private int switchCode;

	private boolean open;

	private int type;

	public void setSwitchCode(int switchCode) {
		this.switchCode = switchCode;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}

	public void setType(int type) {
		this.type = type;
	}

}
