/*
 * Adds a couseId and a teachId, both Long and null until set, to Parameter.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ReqTeacherQrCode extends Parameter {
	
	private Long couseId;
	private Long teachId;
	
	public Long getCouseId() {
		return couseId;
	}
	public void setCouseId(Long couseId) {
		this.couseId = couseId;
	}
	public Long getTeachId() {
		return teachId;
	}
	public void setTeachId(Long teachId) {
		this.teachId = teachId;
	}
	
	
	
}
