package com.valdanix.anhwtoilet.model;

/**
 * A visitor's evaluation of a room.
 */
public class EvaluationModel extends BaseModel {

	private int type;

	private int level;

	public void setType(int type) {
		this.type = type;
	}

	public void setLevel(int level) {
		this.level = level;
	}

}
