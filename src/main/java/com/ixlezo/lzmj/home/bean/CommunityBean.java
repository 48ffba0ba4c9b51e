/*
 * Holds one record of many text properties as a mutable bean, where each getter returns and each
 * setter stores its field unchanged, with no validation, conversion or defaults. Every property is
 * typed String, including ones whose names suggest counts, times, identifiers or yes/no flags, so
 * any parsing is left to the caller. The one exception is params, whose nested ParamsDTO type
 * declares no members.
 */
package com.ixlezo.lzmj.home.bean;

/**
 * Only the implicit no-argument constructor exists, so every field starts as null and stays null
 * until its setter runs; readers should expect null from any getter.
 */
public class CommunityBean {
    /**
     * actionTime through activityParticipantsNum are stored as text, so a caller wanting a number
     * or a date must parse the string and handle null, empty or malformed values itself.
     */
    private String actionTime;
    private String activityDuration;
    private String activityNumPeople;
    private String activityParticipantsNum;
    private String address;
    private String areaSelect;
    private String bonusPoints;
    private String categoryTopPlay;
    private String chargeQuota;
    /**
     * The location identifiers provinceId, cityId, districtId and streetId are separate fields
     * with no link enforced between them; setting one never checks or clears the others.
     */
    private String cityId;
    /**
     * classifySort and topSort are strings, so ordering by them compares text unless the caller
     * parses first; as text, "10" sorts before "9" because '1' is less than '9'.
     */
    private String classifySort;
    private String content;
    /**
     * createBy/createTime and updateBy/updateTime are set independently; nothing here stamps a
     * time or checks that the update comes after the creation.
     */
    private String createBy;
    private String createTime;
    private String deleted;
    private String detailsNew;
    private String districtId;
    /**
     * endTime is plain text, with no check that it falls after actionTime or any other time field.
     */
    private String endTime;
    private String esstate;
    private String esstateTime;
    private String finishType;
    private String id;
    /**
     * isCharge, isCollect, isLaunch, isLike and isRecommend are Strings rather than booleans, so
     * getIsCharge and the like return text, a test must compare strings, and null means the value
     * was never set.
     */
    private String isCharge;
    private String isCollect;
    private String isLaunch;
    private String isLike;
    private String isRecommend;
    private String lessonHours;
    /**
     * params is null unless setParams is called, and because ParamsDTO has no fields, even a set
     * instance carries no data.
     */
    private ParamsDTO params;
    /**
     * pics is a single String, so however many values it holds share this one field; the bean
     * never splits it.
     */
    private String pics;
    private String playDuration;
    private String privateArea;
    private String propertyAbbreviation;
    private String propertyNotice;
    private String propertyUserId;
    private String provinceId;
    private String publisherType;
    /**
     * putScreenHousingIds is likewise one String, and nothing here separates or validates the
     * identifiers it may contain.
     */
    private String putScreenHousingIds;
    private String putScreenShow;
    private String putScreenTextOrImg;
    private String readNum;
    private String releaseStatus;
    private String remark;
    private String searchValue;
    private String sharedRecommendations;
    /**
     * The show-prefixed identifiers are independent of the plain provinceId, cityId, districtId
     * and streetId fields; the bean never copies one set into the other.
     */
    private String showCityId;
    private String showCommunityId;
    private String showDistrictId;
    private String showHousingId;
    private String showImg;
    private String showProvinceId;
    private String showStreetId;
    private String source;
    private String state;
    private String streetId;
    private String sysUserId;
    /**
     * tittle keeps this spelling in the field, getter and setter, and renaming any of them changes
     * the property name that reflection-based tools and callers see.
     */
    private String tittle;
    private String topSort;
    private String type;
    private String typeChildId;
    private String typeId;
    private String updateBy;
    private String updateTime;
    private String userId;
    private String wxMiniCode;

    /**
     * Returns the raw stored text; no formatting, time-zone handling or null substitution happens
     * here.
     */
    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getActivityDuration() {
        return activityDuration;
    }

    public void setActivityDuration(String activityDuration) {
        this.activityDuration = activityDuration;
    }

    public String getActivityNumPeople() {
        return activityNumPeople;
    }

    public void setActivityNumPeople(String activityNumPeople) {
        this.activityNumPeople = activityNumPeople;
    }

    public String getActivityParticipantsNum() {
        return activityParticipantsNum;
    }

    public void setActivityParticipantsNum(String activityParticipantsNum) {
        this.activityParticipantsNum = activityParticipantsNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaSelect() {
        return areaSelect;
    }

    public void setAreaSelect(String areaSelect) {
        this.areaSelect = areaSelect;
    }

    public String getBonusPoints() {
        return bonusPoints;
    }

    public void setBonusPoints(String bonusPoints) {
        this.bonusPoints = bonusPoints;
    }

    public String getCategoryTopPlay() {
        return categoryTopPlay;
    }

    public void setCategoryTopPlay(String categoryTopPlay) {
        this.categoryTopPlay = categoryTopPlay;
    }

    public String getChargeQuota() {
        return chargeQuota;
    }

    public void setChargeQuota(String chargeQuota) {
        this.chargeQuota = chargeQuota;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getClassifySort() {
        return classifySort;
    }

    public void setClassifySort(String classifySort) {
        this.classifySort = classifySort;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeleted() {
        return deleted;
    }

    public void setDeleted(String deleted) {
        this.deleted = deleted;
    }

    public String getDetailsNew() {
        return detailsNew;
    }

    public void setDetailsNew(String detailsNew) {
        this.detailsNew = detailsNew;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEsstate() {
        return esstate;
    }

    public void setEsstate(String esstate) {
        this.esstate = esstate;
    }

    public String getEsstateTime() {
        return esstateTime;
    }

    public void setEsstateTime(String esstateTime) {
        this.esstateTime = esstateTime;
    }

    public String getFinishType() {
        return finishType;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public String getId() {
        return id;
    }

    /**
     * id is a String, so identifiers must be compared with equals rather than ==, and the setter
     * accepts null or empty text without complaint.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getIsLaunch() {
        return isLaunch;
    }

    public void setIsLaunch(String isLaunch) {
        this.isLaunch = isLaunch;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getLessonHours() {
        return lessonHours;
    }

    public void setLessonHours(String lessonHours) {
        this.lessonHours = lessonHours;
    }

    public ParamsDTO getParams() {
        return params;
    }

    /**
     * Stores the given reference with no null check, so passing null clears params.
     */
    public void setParams(ParamsDTO params) {
        this.params = params;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public String getPrivateArea() {
        return privateArea;
    }

    public void setPrivateArea(String privateArea) {
        this.privateArea = privateArea;
    }

    public String getPropertyAbbreviation() {
        return propertyAbbreviation;
    }

    public void setPropertyAbbreviation(String propertyAbbreviation) {
        this.propertyAbbreviation = propertyAbbreviation;
    }

    public String getPropertyNotice() {
        return propertyNotice;
    }

    public void setPropertyNotice(String propertyNotice) {
        this.propertyNotice = propertyNotice;
    }

    public String getPropertyUserId() {
        return propertyUserId;
    }

    public void setPropertyUserId(String propertyUserId) {
        this.propertyUserId = propertyUserId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getPublisherType() {
        return publisherType;
    }

    public void setPublisherType(String publisherType) {
        this.publisherType = publisherType;
    }

    public String getPutScreenHousingIds() {
        return putScreenHousingIds;
    }

    public void setPutScreenHousingIds(String putScreenHousingIds) {
        this.putScreenHousingIds = putScreenHousingIds;
    }

    public String getPutScreenShow() {
        return putScreenShow;
    }

    public void setPutScreenShow(String putScreenShow) {
        this.putScreenShow = putScreenShow;
    }

    public String getPutScreenTextOrImg() {
        return putScreenTextOrImg;
    }

    public void setPutScreenTextOrImg(String putScreenTextOrImg) {
        this.putScreenTextOrImg = putScreenTextOrImg;
    }

    public String getReadNum() {
        return readNum;
    }

    /**
     * readNum is text, so counting up needs a parse and a format back to String, and the setter
     * does not reject non-numeric input.
     */
    public void setReadNum(String readNum) {
        this.readNum = readNum;
    }

    public String getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(String releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getSharedRecommendations() {
        return sharedRecommendations;
    }

    public void setSharedRecommendations(String sharedRecommendations) {
        this.sharedRecommendations = sharedRecommendations;
    }

    public String getShowCityId() {
        return showCityId;
    }

    public void setShowCityId(String showCityId) {
        this.showCityId = showCityId;
    }

    public String getShowCommunityId() {
        return showCommunityId;
    }

    public void setShowCommunityId(String showCommunityId) {
        this.showCommunityId = showCommunityId;
    }

    public String getShowDistrictId() {
        return showDistrictId;
    }

    public void setShowDistrictId(String showDistrictId) {
        this.showDistrictId = showDistrictId;
    }

    public String getShowHousingId() {
        return showHousingId;
    }

    public void setShowHousingId(String showHousingId) {
        this.showHousingId = showHousingId;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getShowProvinceId() {
        return showProvinceId;
    }

    public void setShowProvinceId(String showProvinceId) {
        this.showProvinceId = showProvinceId;
    }

    public String getShowStreetId() {
        return showStreetId;
    }

    public void setShowStreetId(String showStreetId) {
        this.showStreetId = showStreetId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getState() {
        return state;
    }

    /**
     * state, releaseStatus and esstate are independent strings; setting one never changes or
     * checks another.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getStreetId() {
        return streetId;
    }

    public void setStreetId(String streetId) {
        this.streetId = streetId;
    }

    public String getSysUserId() {
        return sysUserId;
    }

    public void setSysUserId(String sysUserId) {
        this.sysUserId = sysUserId;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getTopSort() {
        return topSort;
    }

    public void setTopSort(String topSort) {
        this.topSort = topSort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeChildId() {
        return typeChildId;
    }

    public void setTypeChildId(String typeChildId) {
        this.typeChildId = typeChildId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWxMiniCode() {
        return wxMiniCode;
    }

    public void setWxMiniCode(String wxMiniCode) {
        this.wxMiniCode = wxMiniCode;
    }

    /**
     * Static, so it can be created without a CommunityBean instance; with no fields or methods,
     * any data meant for params has nowhere to be kept.
     */
    public static class ParamsDTO {
    }
}
