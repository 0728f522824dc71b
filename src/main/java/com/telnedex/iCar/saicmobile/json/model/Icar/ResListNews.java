/*
 * Holds one page of a news listing: a size, a page total and a list of nested ResNews items, each
 * carrying the titles, links, counters and ids of one article. Every member is plain storage
 * behind a getter and setter, with no computation or checks, so any field may be null until a
 * caller sets it.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

import java.io.Serializable;
import java.util.List;

public class ResListNews {
	/**
	 * Boxed Integer, so it stays null when never set; unboxing it without a null check throws
	 * NullPointerException.
	 */
	private Integer size;
	/**
	 * Also boxed and null by default; nothing here checks it against size or against the length of
	 * newsList.
	 */
	private Integer totalPage;
	/**
	 * No initialiser, so getNewsList returns null until setNewsList is called; callers must handle
	 * that as well as an empty list.
	 */
	private List<ResNews> newsList;

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public List<ResNews> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<ResNews> newsList) {
		this.newsList = newsList;
	}

	/**
	 * Static nested class, so items can be created without an enclosing ResListNews; it extends
	 * Parameter and declares Serializable itself.
	 */
	public static class ResNews extends Parameter implements Serializable {
		/**
		 * Fixed serialization version id; changing it makes items serialized earlier fail to
		 * deserialize.
		 */
		private static final long serialVersionUID = 1L;
		private String clickCount;
		private String orginalUrl;
		private String title;
		private String dateTime;
		private String titleImgUrl;
		private String digeset;
		/**
		 * Boxed Long, null until set, so comparing or unboxing it needs a null check first.
		 */
		private Long newsId;
		private String newsContentUrl;
		/**
		 * Boxed Integer, null until set; unlike index below it has no default of zero.
		 */
		private Integer watch_time;
		/** Integer.MIN_VALUE marks a banner page that is not a news item: no image to fetch, no click. */
		private int index;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public String getClickCount() {
			return clickCount;
		}

		public void setClickCount(String clickCount) {
			this.clickCount = clickCount;
		}

		public String getOrginalUrl() {
			return orginalUrl;
		}

		public void setOrginalUrl(String orginalUrl) {
			this.orginalUrl = orginalUrl;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getDateTime() {
			return dateTime;
		}

		public void setDateTime(String dateTime) {
			this.dateTime = dateTime;
		}

		public String getTitleImgUrl() {
			return titleImgUrl;
		}

		public void setTitleImgUrl(String titleImgUrl) {
			this.titleImgUrl = titleImgUrl;
		}

		public String getDigeset() {
			return digeset;
		}

		public void setDigeset(String digeset) {
			this.digeset = digeset;
		}

		public String getNewsContentUrl() {
			return newsContentUrl;
		}

		public void setNewsContentUrl(String newsContentUrl) {
			this.newsContentUrl = newsContentUrl;
		}

		public Long getNewsId() {
			return newsId;
		}

		public void setNewsId(Long newsId) {
			this.newsId = newsId;
		}

		public Integer getWatch_time() {
			return watch_time;
		}

		public void setWatch_time(Integer watch_time) {
			this.watch_time = watch_time;
		}
	}
}
