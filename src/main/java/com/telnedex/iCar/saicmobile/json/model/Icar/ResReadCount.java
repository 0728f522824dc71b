package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The answer to ReadCount: whether the read was counted. */
public class ResReadCount {
	private boolean read;

	public boolean getRead() {
		return read;
	}
}
