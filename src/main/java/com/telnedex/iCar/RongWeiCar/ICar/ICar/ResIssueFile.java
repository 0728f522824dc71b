/*
 * Holds one issue file record: a model name, a type, an image file version and three Long file
 * ids, one general and two per device variant. Every field is reached only through plain getters
 * and setters. Only the version has a default; the ids stay null until set.
 */
package com.telnedex.iCar.RongWeiCar.ICar.ICar;

public class ResIssueFile {
	private String modelName;
	private String type;
	/**
	 * Starts at 0 rather than null, so a record whose version is never set still unboxes safely in
	 * numeric comparisons.
	 */
	private Integer imageFileVerion = 0;
	private Long issueFileId;
	private Long iphone6IssueFileId;
	private Long iphone4IssueFileId;
	

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getImageFileVerion() {
		return imageFileVerion;
	}

	public void setImageFileVerion(Integer imageFileVerion) {
		this.imageFileVerion = imageFileVerion;
	}

	public Long getIssueFileId() {
		return issueFileId;
	}

	public void setIssueFileId(Long issueFileId) {
		this.issueFileId = issueFileId;
	}

	public Long getIphone6IssueFileId() {
		return iphone6IssueFileId;
	}

	public void setIphone6IssueFileId(Long iphone6IssueFileId) {
		this.iphone6IssueFileId = iphone6IssueFileId;
	}

	public Long getIphone4IssueFileId() {
		return iphone4IssueFileId;
	}

	public void setIphone4IssueFileId(Long iphone4IssueFileId) {
		this.iphone4IssueFileId = iphone4IssueFileId;
	}

}
