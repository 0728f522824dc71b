package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The reply to Comment: whether it was stored, and the server's message when it was refused. */
public class ResComment {
	private boolean result;
	private String isComment;

	public boolean getResult() {
		return result;
	}

	public String getIsComment() {
		return isComment;
	}
}
