package com.telnedex.iCar.saicmobile.view.selectMenu.model;

import com.telnedex.iCar.saicmobile.json.model.Icar.Parameter;

/** GetLabels: the labels under parentCode, or the top level when it is null. */
public class ReqGetLabels extends Parameter {
	private String parentCode;

	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
}
