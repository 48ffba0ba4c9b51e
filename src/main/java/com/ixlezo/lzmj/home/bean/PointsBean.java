/*
 * Holds one row of a points flow; createTime and flowContent have getters and setters, while the
 * other five fields have setters only and cannot be read back through this class.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * One points flow row.
 */
public class PointsBean {
    private String createTime;
    private String flowContent;
    private String id;
    private String auditStatus;
    private String flowType;
    private String sourceIncome;
    /**
     * The amount is kept as text, so any arithmetic needs an explicit parse, and no sign or unit
     * is applied here.
     */
    private String transactionAmount;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFlowContent() {
        return flowContent;
    }

    public void setFlowContent(String flowContent) {
        this.flowContent = flowContent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public void setSourceIncome(String sourceIncome) {
        this.sourceIncome = sourceIncome;
    }

    public void setTransactionAmount(String transactionAmount) {
        this.transactionAmount = transactionAmount;
    }
}
