package com.valdanix.anhwtoilet.model;

/**
 * The fresh-air (新风) unit of a room, on or off.
 */
public class XinFengModel extends BaseModel {

	private boolean open;

	public void setOpen(boolean open) {
		this.open = open;
	}

}
