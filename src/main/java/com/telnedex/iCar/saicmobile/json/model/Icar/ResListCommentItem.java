package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

/** The rating items of ListCommentItem. */
public class ResListCommentItem {
	private List<ScoreItem> items;

	public List<ScoreItem> getItems() {
		return items;
	}
}
