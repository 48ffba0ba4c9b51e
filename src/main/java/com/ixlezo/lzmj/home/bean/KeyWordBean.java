/*
 * Holds a keyword with its id, creation time and delete flag; every field has only a setter, so a
 * filled object exposes nothing through its own methods.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * A voice keyword.
 */
public class KeyWordBean {
    private String id;
    private String createTime;
    private String delFlag;
    private String keywordsContent;

    public void setId(String id) {
        this.id = id;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
    }

    public void setKeywordsContent(String keywordsContent) {
        this.keywordsContent = keywordsContent;
    }
}
