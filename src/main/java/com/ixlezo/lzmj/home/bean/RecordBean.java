/*
 * Holds one reward record; price, receive status, creation time and income details can be read
 * back, while the other five fields are set only and have no getter.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * One reward record; isReceiveFee "1" 已领取, "2" 去领取, "3" 待用户确认, "4" 撤销.
 */
public class RecordBean {
    /**
     * price is text as received, so showing it needs no conversion but summing it needs a parse.
     */
    private String price;
    /**
     * The status is a string code, so checks compare with equals on "1" to "4"; any other value
     * matches none of the listed states.
     */
    private String isReceiveFee;
    private String createTime;
    private String incomeDetails;
    private String id;
    private String userId;
    private String wxPackageInfo;
    private String failReason;
    private String updateTime;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIsReceiveFee() {
        return isReceiveFee;
    }

    public void setIsReceiveFee(String isReceiveFee) {
        this.isReceiveFee = isReceiveFee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIncomeDetails() {
        return incomeDetails;
    }

    public void setIncomeDetails(String incomeDetails) {
        this.incomeDetails = incomeDetails;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWxPackageInfo(String wxPackageInfo) {
        this.wxPackageInfo = wxPackageInfo;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
