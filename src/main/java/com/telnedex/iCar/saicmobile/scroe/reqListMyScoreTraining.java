package com.telnedex.iCar.saicmobile.scroe;

import com.telnedex.iCar.saicmobile.json.model.Icar.Parameter;

/** Asks for an account's score in one training class (cmd TrainingClassScore). */
public class reqListMyScoreTraining extends Parameter {
	private String account;
	private String tClass_id;

	public void setAccount(String account) {
		this.account = account;
	}

	public void settClass_id(String tClass_id) {
		this.tClass_id = tClass_id;
	}
}
