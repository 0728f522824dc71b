/*
 * Wraps a list of ResTraining items that starts empty rather than null, though setItems can still
 * replace it with null.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.ArrayList;
import java.util.List;

public class ResListOfflineTraining {
    private List<ResTraining> items=new ArrayList<ResTraining>();

	public List<ResTraining> getItems() {
		return items;
	}

	public void setItems(List<ResTraining> items) {
		this.items = items;
	}
	
}
