/*
 * Pairs a code URL string with a CodeStatus, extending Parameter; both fields are null until set.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * 讲师签到码
 */
public class TeacherCode extends Parameter {
	private String codeUrl;// 条码
	private CodeStatus status;// 状态

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}

	public CodeStatus getStatus() {
		return status;
	}

	public void setStatus(CodeStatus status) {
		this.status = status;
	}
}
