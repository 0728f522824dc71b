/*
 * Holds one issue file entry: its id, type and model name, two further file ids named after device
 * models, and an image file version. Every field is a boxed value with plain accessors and no
 * logic.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

/**
 * Ibooks性列表数据结构
 *
 */
public class ResIssueFile {
    private Long issueFileId;
    private String type;
    private Long iphone6IssueFileId;
    private Long iphone4IssueFileId;
    private String modelName;
    /**
     * Starts at 0 rather than null, so getImageFileVerion returns 0 until something is set; a
     * caller can still store null here.
     */
    private Integer imageFileVerion = 0;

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
