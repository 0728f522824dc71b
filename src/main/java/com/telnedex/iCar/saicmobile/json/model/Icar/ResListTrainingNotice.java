/*
 * A reply model whose list holds Notice entries, each giving an image URL, a title, the page
 * address and a training id.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.List;

/** The offline training notices; content is the URL of the notice's page. */
public class ResListTrainingNotice {
	private List<Notice> trainingList;

	public List<Notice> getTrainingList() {
		return trainingList;
	}

	/**
	 * Serializable, unlike the enclosing holder, so a single notice can be serialized on its own.
	 */
	public static class Notice implements Serializable {
		private static final long serialVersionUID = 1L;
		private String imgeUrl;
		private String title;
		private String content;
		/**
		 * A primitive long, so a reply without trainId leaves it at 0 rather than null.
		 */
		private long trainId;

		public String getImgeUrl() {
			return imgeUrl;
		}

		public void setImgeUrl(String imgeUrl) {
			this.imgeUrl = imgeUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public long getTrainId() {
			return trainId;
		}

		public void setTrainId(long trainId) {
			this.trainId = trainId;
		}
	}
}
