package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The answer to CommitAccountInfo: the account's info as kept; login_name set when it was. */
public class ResCommitAccountInfo {
	private String login_name;

	public String getLogin_name() {
		return login_name;
	}
}
