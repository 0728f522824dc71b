package com.telnedex.iCar.saicmobile.json.model.Icar;

/** ReadCount: one read of the item rid of a type ("news", "micro", "train", "course"). */
public class ReqReadCount extends Parameter {
	private String type;
	private Long rid;

	public void setType(String type) {
		this.type = type;
	}

	public void setRid(Long rid) {
		this.rid = rid;
	}
}
