package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

/**
 * Wraps a list of ReqListOfflineTraining items; items is null, not empty, until set.
 */
public class ListOfflineTraining {
	private List<ReqListOfflineTraining> items;

	/**
	 * Get the items.
	 *
	 * @return  the items
	 */
	public List<ReqListOfflineTraining> getItems() {
		return items;
	}

	/**
	 * Set the items. 
	 *
	 * @param items   the items to set
	 */
	public void setItems(List<ReqListOfflineTraining> items) {
		this.items = items;
	}
}
