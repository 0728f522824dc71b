package com.telnedex.iCar.saicmobile.json.model.Icar;

/** ListNews: a page of the news, index from 1; a request that sets neither gets the first page. */
public class ReqListNews extends Parameter {
	private Integer index;
	private Integer size;

	public void setIndex(Integer index) {
		this.index = index;
	}

	public void setSize(Integer size) {
		this.size = size;
	}
}
