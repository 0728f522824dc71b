/*
 * Wraps a list of ResTraining items that starts empty, so getItems returns null only after
 * setItems(null).
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.ArrayList;
import java.util.List;

public class ResGetCourseArrange {
	
	private List<ResTraining> items = new ArrayList<ResTraining>();

	public List<ResTraining> getItems() {
		return items;
	}

	public void setItems(List<ResTraining> items) {
		this.items = items;
	}
	
	
	

}
