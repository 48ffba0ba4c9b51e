/*
 * Holds one ranking entry: avatar, name and rescue count have getters and setters, while id and
 * communityId are write-only through setters.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * One rescuer in the community honour ranking.
 */
public class RankingBean {
    private String headPortrait;
    private String userName;
    /**
     * The rescue count arrives as a string; sorting it as text would put "10" before "9", so
     * numeric order needs a parse first.
     */
    private String rescueFrequency;
    private String id;
    private String communityId;

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRescueFrequency() {
        return rescueFrequency;
    }

    public void setRescueFrequency(String rescueFrequency) {
        this.rescueFrequency = rescueFrequency;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}
