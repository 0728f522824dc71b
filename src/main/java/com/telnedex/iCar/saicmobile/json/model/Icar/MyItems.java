package com.telnedex.iCar.saicmobile.json.model.Icar;

/** An item of a taken exam's question. */
public class MyItems extends Items {
	private static final long serialVersionUID = 1L;
}
