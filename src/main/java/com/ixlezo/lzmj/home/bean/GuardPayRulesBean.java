/*
 * Mutable bean holding one rule record (an id, a community id, a type, a number, a price, a second
 * price and two flags), with plain getters and setters that store values unchanged. All eight
 * fields are Strings and start as null, so callers must parse the numeric-looking ones and compare
 * the flags as text.
 */
package com.ixlezo.lzmj.home.bean;

public class GuardPayRulesBean {
  private String id;
  private String communityId;
  private String  guardPayType;
    private String  guardPayNum;
    /**
     * guardPayPrice and preferentialPricing are text, so arithmetic needs parsing first, and
     * nothing checks that one is lower than the other.
     */
    private String guardPayPrice;
    private String preferentialPricing;
  /**
   * freeFlag and openCommunityFlag are Strings, not booleans, so null means never set.
   */
  private String  freeFlag;
    private String openCommunityFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public void setFreeFlag(String freeFlag) {
        this.freeFlag = freeFlag;
    }

    public String getGuardPayType() {
        return guardPayType;
    }

    public void setGuardPayType(String guardPayType) {
        this.guardPayType = guardPayType;
    }

    public String getGuardPayNum() {
        return guardPayNum;
    }

    public void setGuardPayNum(String guardPayNum) {
        this.guardPayNum = guardPayNum;
    }

    public String getGuardPayPrice() {
        return guardPayPrice;
    }

    public void setGuardPayPrice(String guardPayPrice) {
        this.guardPayPrice = guardPayPrice;
    }

    public String getPreferentialPricing() {
        return preferentialPricing;
    }

    public void setPreferentialPricing(String preferentialPricing) {
        this.preferentialPricing = preferentialPricing;
    }

    public String getOpenCommunityFlag() {
        return openCommunityFlag;
    }

    public void setOpenCommunityFlag(String openCommunityFlag) {
        this.openCommunityFlag = openCommunityFlag;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
