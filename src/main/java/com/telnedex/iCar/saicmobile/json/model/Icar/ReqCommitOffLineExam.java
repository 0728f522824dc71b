package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

/** A teacher's scoring of one student in a training class: item scores, total, remark and pass. */
public class ReqCommitOffLineExam extends Parameter {
	private Long classId;
	private List<TrainScore> scoreList;
	private String empAccount;
	private String remark;
	private boolean isPass;
	private Float score;

	public void setClassId(Long classId) {
		this.classId = classId;
	}

	public void setScoreList(List<TrainScore> scoreList) {
		this.scoreList = scoreList;
	}

	public void setEmpAccount(String empAccount) {
		this.empAccount = empAccount;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setIsPass(boolean isPass) {
		this.isPass = isPass;
	}

	public void setScore(Float score) {
		this.score = score;
	}
}
