package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;

/** An item (option) of a question: its code ("A", "B", ...) and text. */
public class Items implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String itemInfo;
}
