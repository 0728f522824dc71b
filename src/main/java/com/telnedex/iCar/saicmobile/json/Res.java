/*
 * A read-only reply envelope: result flags success, payload carries the reply data, and error with
 * errorMessage describe a failure.
 */
package com.telnedex.iCar.saicmobile.json;

/**
 * The reply envelope: result, payload, error and errorMessage.
 */
public class Res {
	private boolean result;
	private Object payload;
	private String error;
	private String errorMessage;

	public boolean isResult() {
		return result;
	}

	public Object getPayload() {
		return payload;
	}

	public String getError() {
		return error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
