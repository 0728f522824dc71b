/*
 * Wraps a list of Scroe entries; with no default, getScoreList returns null until set.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.util.List;

public class ResListCommentScore {

	private List<Scroe> scoreList;

	public List<Scroe> getScoreList() {
		return scoreList;
	}

	public void setScoreList(List<Scroe> scoreList) {
		this.scoreList = scoreList;
	}
	
}
