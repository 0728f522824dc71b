/*
 * Extends ReqMdr with a runtime count.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ReqRuntime extends ReqMdr {
	/**
	 * Defaults to 0, so getRuntime returns 0 rather than null on a new object.
	 */
	private Integer runtime = 0;

	public Integer getRuntime() {
		return runtime;
	}

	public void setRuntime(Integer runtime) {
		this.runtime = runtime;
	}
	
	
}
